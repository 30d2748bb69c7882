/*
 * Wraps one SharedPreferences file so each value is read with a caller-given default and written
 * through its own editor; Store builds its property delegates on these calls.
 */
package melody.offline.music.sp.store

import android.content.SharedPreferences

/** Reads and writes single values of one SharedPreferences file. */
class SharedPreferenceProvider(private val preferences: SharedPreferences) {
    /**
     * A stored null comes back as the default, so callers never get null from this method.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default
    fun getInt(key: String, default: Int): Int = preferences.getInt(key, default)
    fun getLong(key: String, default: Long): Long = preferences.getLong(key, default)
    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    /**
     * Each put opens and applies its own editor, so the disk write happens in the background while
     * later reads in the process already see the new value.
     */
    fun putString(key: String, value: String) = preferences.edit().putString(key, value).apply()
    fun putInt(key: String, value: Int) = preferences.edit().putInt(key, value).apply()
    fun putLong(key: String, value: Long) = preferences.edit().putLong(key, value).apply()
    fun putBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
