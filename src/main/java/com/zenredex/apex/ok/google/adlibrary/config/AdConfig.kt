package com.zenredex.apex.ok.google.adlibrary.config

import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import org.json.JSONObject

/**
 * One entry of an ad section's "data" list in the ad config: "config" lists [ad type, {ad unit id:
 * weight}] pairs, whose units are tried in that order, "after_click" says per type whether a click closes the ad ("close") or
 * keeps it ("keep"), "showIntervalEnable" puts its shows under the global interval
 * (AdLimitConfig), "timeout" bounds each load in ms.
 */
class AdConfig(json: JSONObject) {
    enum class AfterClick { KEEP, CLOSE }

    val units: List<Pair<AdType, String>> = json.optJSONArray("config")?.let { pairs ->
        (0 until pairs.length()).mapNotNull { pairs.optJSONArray(it) }.flatMap { pair ->
            val type = AdType.of(pair.optString(0))
            pair.optJSONObject(1)?.keys()?.asSequence()?.mapNotNull { id -> type?.let { it to id } }?.toList().orEmpty()
        }
    }.orEmpty()
    val limitShowTime: Boolean = json.optBoolean("showIntervalEnable", false)
    val timeout: Long = json.optLong("timeout", 15000L)
    private val afterClick: JSONObject? = json.optJSONObject("after_click")

    fun afterClickFor(type: AdType): AfterClick =
        if (afterClick?.optString(type.key) == "close") AfterClick.CLOSE else AfterClick.KEEP
}
