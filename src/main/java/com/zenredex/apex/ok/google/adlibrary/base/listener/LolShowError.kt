package com.zenredex.apex.ok.google.adlibrary.base.listener

import com.applovin.mediation.MaxError
import com.google.android.gms.ads.AdError
import com.zenredex.apex.ok.google.adlibrary.bean.AdType

/** An ad that could not be shown: which network type, its error code and message, and where. */
class LolShowError(
    val adType: AdType,
    val code: Int,
    message: String?,
    val placementId: String?,
) : Exception("$adType show failed at $placementId: $code $message") {
    companion object {
        fun create(adType: AdType, error: AdError, placementId: String?) =
            LolShowError(adType, error.code, error.message, placementId)

        fun create(adType: AdType, error: MaxError, placementId: String?) =
            LolShowError(adType, error.code, error.message, placementId)
    }
}
