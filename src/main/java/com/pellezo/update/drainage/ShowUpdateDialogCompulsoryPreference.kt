/*
 * Binds a Boolean property to the UpdateSpUtil.SHOW_UPDATE_DIALOG_COMPULSORY key, so the flag
 * lives only in the shared preferences and each access reads or writes that entry directly.
 */
package com.pellezo.update.drainage

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ShowUpdateDialogCompulsoryPreference(val preferences: SharedPreferences) : ReadWriteProperty<Any?, Boolean> {

    /**
     * An absent key reads as false, so the flag stays off until something stores true.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
        return when (Boolean::class) {
            Boolean::class -> preferences.getBoolean(
                UpdateSpUtil.SHOW_UPDATE_DIALOG_COMPULSORY,
                false
            )
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        val editor = preferences.edit()
        when (Boolean::class) {
            Boolean::class -> editor.putBoolean(
                UpdateSpUtil.SHOW_UPDATE_DIALOG_COMPULSORY,
                value
            )
            else -> throw IllegalArgumentException("Unsupported type")
        }
        // Without this apply() the putBoolean above would be discarded; apply() makes it visible
        // immediately and saves it in the background.
        editor.apply()
    }
}
