package com.zenredex.apex.ok.google.adlibrary.bean

/** The ad kinds the library loads; key is the name the ad config (music_key_ad_json) uses. */
enum class AdType(val key: String) {
    ADMOB_INST("admob_inst"),
    MAX_INST("max_inst"),
    ADMOB_OPEN("admob_open"),
    MAX_OPEN("max_open"),
    ADMOB_NATIVE("admob_native");

    companion object {
        fun of(key: String): AdType? = entries.firstOrNull { it.key == key }
    }
}
