package com.zenredex.apex.ok.google.adlibrary.config

import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import org.json.JSONObject

/**
 * One entry of an ad section's "data" list in the ad config: "ids" maps ad types to ad unit ids
 * (tried in that order), "after_click" says per type whether a click closes the ad ("close") or
 * keeps it ("keep"), "showIntervalEnable" puts its shows under the global interval
 * (AdLimitConfig), "timeout" bounds each load in ms.
 */
class AdConfig(json: JSONObject) {
    enum class AfterClick { KEEP, CLOSE }

    val units: List<Pair<AdType, String>> = json.optJSONObject("ids")?.let { ids ->
        ids.keys().asSequence().mapNotNull { key -> AdType.of(key)?.let { it to ids.getString(key) } }.toList()
    }.orEmpty()
    val limitShowTime: Boolean = json.optBoolean("showIntervalEnable", false)
    val timeout: Long = json.optLong("timeout", 15000L)
    private val afterClick: JSONObject? = json.optJSONObject("after_click")

    fun afterClickFor(type: AdType): AfterClick =
        if (afterClick?.optString(type.key) == "close") AfterClick.CLOSE else AfterClick.KEEP
}
