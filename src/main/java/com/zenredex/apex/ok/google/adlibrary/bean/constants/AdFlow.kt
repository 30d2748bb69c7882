package com.zenredex.apex.ok.google.adlibrary.bean.constants

import android.util.Log

/** The log level of the ad flow's trace lines (the callbacks read it where they trace a step). */
object AdFlow {
    val level: Int = Log.DEBUG
}
