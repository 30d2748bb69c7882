/*
 * Delegates a Boolean property to the UpdateSpUtil.SHOW_UPDATE_DIALOG entry, turning property
 * reads and assignments into SharedPreferences lookups and edits.
 */
package com.pellezo.update.drainage

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ShowUpdateDialogPreference(val preferences: SharedPreferences) : ReadWriteProperty<Any?, Boolean> {

    /**
     * Returns false when the flag was never written, for example on a fresh install.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return when (Boolean::class) {
            Boolean::class -> preferences.getBoolean(
                UpdateSpUtil.SHOW_UPDATE_DIALOG,
                false
            )
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val editor = preferences.edit()
        when (Boolean::class) {
            Boolean::class -> editor.putBoolean(UpdateSpUtil.SHOW_UPDATE_DIALOG, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
        // Commits the single-key edit; the in-memory value changes at once and the disk write
        // happens asynchronously.
        editor.apply()
    }
}
