package com.zenredex.apex.ok.google.adlibrary.config

/**
 * The global interval gate: an ad whose config sets showIntervalEnable is not shown again until
 * interval ms have passed since lastShownAt.
 */
object AdLimitConfig {
    @Volatile var lastShownAt: Long = 0L
    @Volatile var interval: Long = 0L

    fun allows(now: Long): Boolean = now - lastShownAt >= interval
}
