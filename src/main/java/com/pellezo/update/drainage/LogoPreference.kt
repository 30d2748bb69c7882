/*
 * Backs a String property with the UpdateSpUtil.LOGO entry of the given SharedPreferences, so
 * every read or assignment of the delegated property goes straight to storage and nothing is
 * cached here.
 */
package com.pellezo.update.drainage

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LogoPreference(val preferences: SharedPreferences) : ReadWriteProperty<Any?, String> {

    /**
     * Yields an empty string until a logo has been stored under the key.
     */
    override fun getValue(thisRef: Any?, property: KProperty<*>): String {
        return when (String::class) {
            String::class -> preferences.getString(
                UpdateSpUtil.LOGO,
                ""
            ) as String
            else -> throw IllegalArgumentException("Unsupported type")
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        val editor = preferences.edit()
        when (String::class) {
            String::class -> editor.putString(UpdateSpUtil.LOGO, value)
            else -> throw IllegalArgumentException("Unsupported type")
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get already sees the new value.
        editor.apply()
    }
}
