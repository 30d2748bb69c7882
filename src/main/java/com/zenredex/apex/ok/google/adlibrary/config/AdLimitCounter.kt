package com.zenredex.apex.ok.google.adlibrary.config

import android.content.Context
import android.content.SharedPreferences
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * Daily show limits per ad type ("AD_SHOW_LIMIT" of the ad config): each show is recorded, and a
 * type that reached its limit today is neither loaded nor shown again until the next day.
 */
object AdLimitCounter {
    private lateinit var prefs: SharedPreferences
    private val limits = HashMap<AdType, Int>()

    fun init(context: Context) {
        prefs = context.getSharedPreferences("lol_ads_limit", Context.MODE_PRIVATE)
    }

    @Synchronized
    fun configure(json: JSONObject?) {
        limits.clear()
        json?.keys()?.forEach { key -> AdType.of(key)?.let { limits[it] = json.getInt(key) } }
    }

    private fun key(type: AdType) =
        type.key + "_" + SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(System.currentTimeMillis()))

    @Synchronized
    fun shows(type: AdType): Int = prefs.getInt(key(type), 0)

    @Synchronized
    fun record(placementId: String?, type: AdType) {
        prefs.edit().putInt(key(type), shows(type) + 1).apply()
    }

    @Synchronized
    fun isLimited(type: AdType): Boolean = limits[type]?.let { shows(type) >= it } ?: false
}
