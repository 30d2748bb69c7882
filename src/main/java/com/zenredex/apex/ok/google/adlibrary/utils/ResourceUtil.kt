package com.zenredex.apex.ok.google.adlibrary.utils

import android.content.Context

/** Resources of the application the ad library was started with (LoLAds.init). */
object ResourceUtil {
    lateinit var context: Context

    @JvmStatic
    fun getString(resId: Int): String = context.getString(resId)
}
