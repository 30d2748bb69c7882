package melody.offline.music.util

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import melody.offline.music.App

/** The app's events, sent to Firebase Analytics; parameter values go as their text. */
object AnalysisUtil {
    @JvmStatic
    fun logEvent(name: String, params: Map<String, Any?>?) {
        val bundle = Bundle()
        params?.forEach { (key, value) -> bundle.putString(key, value?.toString()) }
        FirebaseAnalytics.getInstance(App.instance).logEvent(name, bundle)
    }

    /** An event of an ad placement: the event is the placement, step tells which point of its flow. */
    @JvmStatic
    fun logAdEvent(placementId: String, step: Int, params: Map<String, Any?>?) =
        logEvent(placementId, params.orEmpty() + ("step" to step))

    @JvmStatic
    fun trackEvent(name: String, params: Map<String, Any?>?) = logEvent(name, params)
}
