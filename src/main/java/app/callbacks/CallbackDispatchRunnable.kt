/*
 * Holds one deferred callback as a Runnable. It captures a target, an argument and a case number,
 * and run() casts both values to the types that case expects, then makes the call. Most cases
 * forward to a single method. Case 26 fans out over request and batch callbacks. Cases 28 and else
 * feed or store queued app events inside a crash-shield guard that swallows any Throwable. Only
 * the caller keeps each number matched to its value types.
 */
package app.callbacks

import android.content.Context
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioManager
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.util.Pair
import android.view.MotionEvent
import android.view.Surface
import android.webkit.WebView
import android.widget.ImageView

import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView

import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventStore
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.FlushReason
import com.facebook.appevents.SessionEventsState
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.inmobi.media.f5
import com.inmobi.media.i2
import com.inmobi.media.u2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.services.store.core.api.Store
import com.vungle.ads.internal.persistence.FilePreferences

import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * Runs one of several captured callbacks, selected by [caseIndex], on [target] with [argument].
 */
class CallbackDispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val caseIndex: Int
) : Runnable {

    /**
     * The suppression covers the generic casts to HashMap<String, Any>, Array<String>,
     * ArrayList<Pair<*, *>> and ArrayList<GraphRequestBatch.Callback>, whose type arguments cannot
     * be checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Every number without its own branch lands in else, including 7 to 12, 15, 16, 18, 29 and
        // up, and negatives. Those numbers therefore need an AccessTokenAppIdPair target and a
        // SessionEventsState argument, or the casts throw.
        when (caseIndex) {
            0 -> {
                u2.a((this.target as i2), (this.argument as f5))
            }

            1 -> {
                InMobiSdk.c((this.target as SdkInitializationListener), (this.argument as String))
            }

            2 -> {
                LevelPlayNativeAd.e((this.target as LevelPlayNativeAd), (this.argument as IronSourceError))
            }

            3 -> {
                // The target is a boxed Int that gets unboxed for the call, so a null target fails
                // the cast.
                Store.a((this.target as Int), (this.argument as String))
            }

            4 -> {
                FilePreferences.a((this.target as FilePreferences), (this.argument as HashMap<String, Any>))
            }

            // The font callback receives the Typeface held in the argument.
            5 -> {
                (this.target as ResourcesCompat.FontCallback).onFontRetrieved((this.argument as Typeface))
            }

            6 -> {
                // Always throws; nothing is dispatched here.
                throw NullPointerException()
            }

            // The argument is the decoder name passed to the dispatcher.
            13 -> {
                (this.target as AudioRendererEventListener.EventDispatcher).decoderReleased(
                    (this.argument as String)
                )
            }

            14 -> {
                (this.target as AudioSink.Listener).onAudioTrackInitialized((this.argument as AudioSink.AudioTrackConfig))
            }

            17 -> {
                val tables = this.argument as Array<String>
                Arrays.copyOf(tables, tables.size)
                // Always throws; the invalidation is never forwarded.
                throw NullPointerException()
            }

            19 -> {
                AppLovinFullscreenActivity.b(
                    (this.target as AppLovinFullscreenActivity),
                    (this.argument as Long)
                )
            }

            20 -> {
                com.applovin.impl.adview.a.a((this.target as com.applovin.impl.adview.a), (this.argument as MotionEvent))
            }

            21 -> {
                com.applovin.impl.adview.a.t((this.target as com.applovin.impl.adview.a), (this.argument as WebView))
            }

            22 -> {
                com.applovin.impl.adview.a.n((this.target as com.applovin.impl.adview.a), (this.argument as AppLovinAd))
            }

            23 -> {
                com.applovin.impl.sdk.nativeAd.b.e(
                    (this.target as com.applovin.impl.sdk.nativeAd.b),
                    (this.argument as AppLovinNativeAdImpl)
                )
            }

            24 -> {
                ImageViewUtils.b(
                    (this.target as ImageView),
                    (this.argument as Bitmap)
                )
            }

            25 -> {
                AppLovinAdapterAdViewListener.a(
                    (this.target as AppLovinAdapterAdViewListener),
                    (this.argument as AppLovinAd)
                )
            }

            26 -> {
                // Each pair holds a request callback in first and its response in second. Both are
                // cast per element, so a bad pair throws partway through the loop, after the
                // earlier callbacks have already run.
                val pairs = this.target as ArrayList<Pair<*, *>>
                val requestBatch = this.argument as GraphRequestBatch
                for (pair in pairs) {
                    (pair.first as GraphRequest.Callback).a(
                        (pair.second as GraphResponse)
                    )
                }
                // The batch callbacks, read from the batch's d field, run only after every
                // per-request callback has run, and each one receives the whole batch.
                for (callback in (requestBatch.d as ArrayList<GraphRequestBatch.Callback>)) {
                    callback.a(requestBatch)
                }
            }

            27 -> {
                // The argument is ignored in this case.
                val progressCallback = this.target as GraphRequestBatch.OnProgressCallback
                progressCallback.b()
            }

            28 -> {
                val accessTokenAppIdPair = this.target as AccessTokenAppIdPair
                val appEvent = this.argument as AppEvent

                // When CrashShieldHandler.b reports true for AppEventQueue, the event is dropped
                // without being queued.
                if (CrashShieldHandler.b(AppEventQueue::class.java)) {
                    return
                }
                try {
                    val appEventCollection = AppEventQueue.a
                    // The lock on the shared collection covers the lookup and the add. If the pair
                    // has no SessionEventsState, the event is skipped.
                    synchronized(appEventCollection) {
                        val sessionEventsState = appEventCollection.d(accessTokenAppIdPair)
                        sessionEventsState?.a(appEvent)
                    }
                    // Flush right away past the event threshold, otherwise schedule a delayed flush.
                    if (AppEventsLoggerImpl.Companion.c() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY && AppEventQueue.a.c() > 100) {
                        // This runs only when flush behaviour is not EXPLICIT_ONLY and the held
                        // count is over 100. For example, 101 events flush here with
                        // EVENT_THRESHOLD, while exactly 100 fall through to the delayed check.
                        AppEventQueue.d(FlushReason.EVENT_THRESHOLD)
                    } else if (AppEventQueue.c == null) {
                        // This is reached whenever the threshold branch is not taken, which
                        // includes EXPLICIT_ONLY at any count. A non-null c skips scheduling.
                        // Otherwise the handle returned by b.schedule for d, with a 15-second
                        // delay, is kept in c.
                        AppEventQueue.c = AppEventQueue.b.schedule(AppEventQueue.d, 15L, TimeUnit.SECONDS)
                    }
                } catch (th: Throwable) {
                    // Any Throwable is handed to CrashShieldHandler.a with the AppEventQueue
                    // class, so nothing propagates out of run().
                    CrashShieldHandler.a(AppEventQueue::class.java, th)
                }
            }

            else -> {
                // This branch has the same guard-and-catch shape as case 28, but passes the pair
                // and its SessionEventsState to AppEventStore.a.
                val accessTokenAppIdPair = this.target as AccessTokenAppIdPair
                val sessionEventsState = this.argument as SessionEventsState
                if (CrashShieldHandler.b(AppEventQueue::class.java)) {
                    return
                }
                try {
                    AppEventStore.a(accessTokenAppIdPair, sessionEventsState)
                } catch (th: Throwable) {
                    CrashShieldHandler.a(AppEventQueue::class.java, th)
                }
            }
        }
    }
}
