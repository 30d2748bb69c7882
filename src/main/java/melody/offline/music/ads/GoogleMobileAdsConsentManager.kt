package melody.offline.music.ads

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/** The app's consent for ads, through Google's User Messaging Platform; one per process (instance). */
class GoogleMobileAdsConsentManager(activity: Activity) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)

    fun interface OnConsentGatheringCompleteListener {
        fun onConsentGatheringComplete()
    }

    companion object {
        @Volatile
        var instance: GoogleMobileAdsConsentManager? = null
    }
}
