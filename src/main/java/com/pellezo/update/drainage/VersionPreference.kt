/*
 * Backs an Int property with the UpdateSpUtil.VERSION key, so the version number is read from and
 * written to the shared preferences on each access.
 */
package com.pellezo.update.drainage

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class VersionPreference(val preferences: SharedPreferences) : ReadWriteProperty<Any?, Int> {

    /**
     * A missing key yields -1, which lets callers tell an unset version from any stored value of 0
     * or above.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
        return when (Int::class) {
            Int::class -> preferences.getInt(
                    UpdateSpUtil.VERSION,
                    -1
            )
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
        val editor = preferences.edit()
        when (Int::class) {
            Int::class -> editor.putInt(UpdateSpUtil.VERSION, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
        // Persists the version with apply(), updating memory now and disk later.
        editor.apply()
    }
}
