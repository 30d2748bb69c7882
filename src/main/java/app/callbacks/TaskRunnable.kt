/*
 * Wraps a deferred call in a Runnable. A constructor captures a selector and up to three
 * arguments, and run() later branches on the selector, casting each argument to the type that
 * branch needs. Most branches only forward the three values to a static helper. A few do more work
 * inline: kind 10 completes an output future from an async transform of an input future that has
 * already finished, kind 11 runs an action and then publishes a session result, kind 13 reports a
 * DRM error, and any unlisted kind drives a custom-tab login. All fields are read-only vals, so an
 * instance takes the same branch every time it runs.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsSession
import androidx.media3.common.Format
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.session.SessionResult
import com.applovin.impl.b1
import com.applovin.impl.b8
import com.applovin.impl.g5
import com.applovin.impl.j4
import com.applovin.impl.l2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.t4
import com.applovin.impl.u4
import com.applovin.impl.v0
import com.applovin.impl.v3
import com.applovin.impl.y1
import com.applovin.impl.z1
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdReviewListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinPostbackListener
import com.facebook.FacebookException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.B6
import com.inmobi.media.Ca
import com.inmobi.media.Cd
import com.inmobi.media.Mc
import com.inmobi.media.Nd
import com.inmobi.media.Pc
import com.inmobi.media.Q0
import com.inmobi.media.Q5
import com.inmobi.media.Ya
import com.inmobi.media.d8
import com.inmobi.media.i2
import com.inmobi.media.ic
import com.inmobi.media.j8
import com.inmobi.media.mc
import com.inmobi.media.o2
import com.inmobi.media.x2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import org.json.JSONObject

/**
 * Runs one of several deferred callbacks, selected by [kind],
 * with up to three captured arguments.
 */
class TaskRunnable : Runnable {
    /**
     * Chooses the branch in run(). Kinds 0 through 28 each have their own branch. Any other value,
     * including a negative one, falls into the login branch.
     */
    @JvmField
    val kind: Int
    /**
     * owner, extra and payload are untyped, so each branch of run() casts them. Whoever builds the
     * instance must supply the types that kind's branch expects.
     */
    @JvmField
    val owner: Any?
    @JvmField
    val extra: Any?
    @JvmField
    val payload: Any?

    constructor(
        owner: InMobiUnifiedIdInterface?,
        extra: JSONObject?,
        payload: Error?
    ) {
        // This constructor fixes the kind at 3, the only branch whose arguments are an
        // InMobiUnifiedIdInterface, a JSONObject and an Error.
        this.kind = 3
        this.owner = owner
        this.extra = extra
        this.payload = payload
    }

    /**
     * The parameter order is owner, payload, extra, while the fields are declared owner, extra,
     * payload. A caller that follows field order puts payload and extra into each other's casts.
     */
    constructor(owner: Any?, payload: Any?, extra: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.extra = extra
    }

    /**
     * A value of the wrong type throws ClassCastException when its branch runs. A null cast to a
     * non-null type throws NullPointerException, so only the casts marked with ? accept null.
     */
    override fun run() {
        when (kind) {
            // Kinds 0 to 9 forward owner, payload and extra, in that order, to the static helper
            // of the named class. Kind 3 is the one exception to that order.
            0 -> {
                Ca.a(
                    owner as Ca,
                    payload as B6,
                    extra as JSONObject
                )
            }

            1 -> {
                Cd.a(
                    owner as AdConfig.WebAssetCacheConfig,
                    payload as Cd,
                    extra as Context
                )
            }

            2 -> {
                Mc.a(
                    owner as Q0,
                    payload as Mc,
                    extra as InMobiAdRequestStatus
                )
            }

            // Here extra is passed before payload, matching the dedicated constructor, which
            // stores the JSONObject in extra and the Error in payload.
            3 -> {
                Pc.b(
                    owner as InMobiUnifiedIdInterface,
                    extra as JSONObject,
                    payload as Error
                )
            }

            // The star-projected Function0 and Function1 casts check only that the values are
            // functions of those arities. Their parameter and return types are not checked here.
            4 -> {
                Q0.a(
                    owner as Q0,
                    payload as Function0<*>,
                    extra as Function1<*, *>
                )
            }

            5 -> {
                Q5.a(owner as Q5, payload as Ya, extra as Context)
            }

            6 -> {
                d8.a(
                    owner as d8,
                    payload as j8,
                    extra as ViewGroup
                )
            }

            // Because of type erasure, the Map cast checks only that payload is a Map. A key or
            // value of the wrong type is not caught at this point.
            7 -> {
                @Suppress("UNCHECKED_CAST")
                ic.c(
                    owner as String,
                    payload as Map<String, String>,
                    extra as mc
                )
            }

            8 -> {
                o2.a(
                    owner as i2,
                    payload as o2,
                    extra as Handler
                )
            }

            9 -> {
                x2.a(
                    owner as x2,
                    payload as ViewGroup,
                    extra as Nd
                )
            }

            // Kind 10 completes outputFuture from the result of transform applied to inputFuture's
            // value. It must run only after inputFuture has finished.
            10 -> {
                @Suppress("UNCHECKED_CAST")
                val inputFuture = owner as ListenableFuture<Any?>
                @Suppress("UNCHECKED_CAST")
                val outputFuture = payload as SettableFuture<Any?>
                @Suppress("UNCHECKED_CAST")
                val transform = extra as AsyncFunction<Any?, Any?>
                val inputResult: Any? = try {
                    // getDone throws IllegalStateException if the input is still pending. As a
                    // RuntimeException, that is caught below and sets it on the output.
                    Futures.getDone(inputFuture)
                } catch (e: CancellationException) {
                    // Cancellation passes through as cancel(false), which does not interrupt a
                    // running output.
                    outputFuture.cancel(false)
                    return
                } catch (e: ExecutionException) {
                    // The wrapped cause is unwrapped so the output fails with the input's own
                    // error. e itself is used only when it has no cause.
                    outputFuture.setException(e.cause ?: e)
                    return
                } catch (e: RuntimeException) {
                    outputFuture.setException(e)
                    return
                } catch (e: Error) {
                    outputFuture.setException(e)
                    return
                }
                try {
                    // setFuture makes the output mirror whatever future the transform returns.
                    // Anything thrown by apply or by setFuture fails the output.
                    outputFuture.setFuture(transform.apply(inputResult))
                } catch (e: Throwable) {
                    outputFuture.setException(e)
                }
            }

            // Kind 11 runs action only while the future is not cancelled, and sets result after
            // the action. A throwing action therefore leaves the future failed with that exception
            // instead of holding the result.
            11 -> {
                @Suppress("UNCHECKED_CAST")
                val future = owner as SettableFuture<Any?>
                val action = payload as Runnable
                val result = extra as SessionResult
                try {
                    if (!future.isCancelled) {
                        action.run()
                        future.set(result)
                    }
                } catch (e: Throwable) {
                    future.setException(e)
                }
            }

            12 -> {
                val dispatcher = owner as AudioRendererEventListener.EventDispatcher
                // The dispatcher hands the change to its listener, if it has one. The
                // reuse evaluation may be null.
                dispatcher.inputFormatChanged(
                    payload as Format,
                    extra as DecoderReuseEvaluation?
                )
            }

            13 -> {
                // Kind 13 reads the window index and media period id from the dispatcher. It then
                // calls the listener in payload directly, on whatever thread runs this task.
                val dispatcher = owner as DrmSessionEventListener.EventDispatcher
                val windowIndex = dispatcher.windowIndex
                val error = extra as Exception
                (payload as DrmSessionEventListener).onDrmSessionManagerError(
                    windowIndex,
                    dispatcher.mediaPeriodId,
                    error
                )
            }

            14 -> {
                val dispatcher = owner as VideoRendererEventListener.EventDispatcher
                // Same contract as kind 12: the reuse evaluation may
                // be null.
                dispatcher.inputFormatChanged(
                    payload as Format,
                    extra as DecoderReuseEvaluation?
                )
            }

            15 -> {
                // Kinds 15 to 28 likewise forward owner, payload and extra, in that order, to a
                // static helper. Only the casts differ from branch to branch.
                com.applovin.impl.adview.a.m(
                    owner as com.applovin.impl.adview.a,
                    payload as String,
                    extra as String
                )
            }

            // Kinds 16 and 17 share the owner and session types. They differ in the payload cast
            // and in the helper they call, a versus b.
            16 -> {
                b1.a(
                    owner as b1,
                    payload as com.applovin.impl.sdk.ad.b,
                    extra as CustomTabsSession
                )
            }

            17 -> {
                b1.b(
                    owner as b1,
                    payload as List<*>,
                    extra as CustomTabsSession
                )
            }

            18 -> {
                b8.e(
                    owner as b8,
                    payload as com.applovin.impl.sdk.network.e,
                    extra as AppLovinPostbackListener
                )
            }

            19 -> {
                g5.e(
                    owner as g5,
                    payload as u4,
                    extra as t4.a
                )
            }

            20 -> {
                j4.d(
                    owner as j4,
                    payload as Executor,
                    extra as j4.b
                )
            }

            // Here owner is a MaxAdReviewListener, not an instance of the class whose helper is
            // called.
            21 -> {
                l2.B(
                    owner as MaxAdReviewListener,
                    payload as String,
                    extra as MaxAd
                )
            }

            22 -> {
                MaxAdViewImpl.b(
                    owner as MaxAdViewImpl,
                    payload as com.applovin.impl.mediation.ads.a.a_2,
                    extra as com.applovin.impl.mediation.d.b
                )
            }

            23 -> {
                MaxFullscreenAdImpl.b.a(
                    owner as MaxFullscreenAdImpl.b,
                    payload as String,
                    extra as MaxError
                )
            }

            24 -> {
                com.applovin.impl.sdk.network.b.e(
                    owner as com.applovin.impl.sdk.network.b,
                    payload as com.applovin.impl.sdk.network.d,
                    extra as AppLovinPostbackListener
                )
            }

            25 -> {
                v0.b(
                    owner as v0,
                    payload as com.applovin.impl.r0,
                    extra as Activity
                )
            }

            26 -> {
                v3.b(
                    owner as v3,
                    payload as View,
                    extra as List<*>
                )
            }

            27 -> {
                v3.c(
                    owner as v3,
                    payload as String,
                    extra as Runnable
                )
            }

            28 -> {
                // As with the other List<*> casts, the element types of the list are not checked.
                z1.b(
                    owner as z1,
                    payload as y1,
                    extra as List<*>
                )
            }

            else -> {
                // This branch handles every kind outside 0 to 28.
                val loginHandler = owner as CustomTabLoginMethodHandler
                val loginRequest = payload as LoginClient.Request
                val sourceParameters = extra as Bundle
                // On success, l is followed by u with the source parameters and no error. A
                // FacebookException from l, or from that first u call, leads to u being called
                // again with a null Bundle and the exception.
                try {
                    loginHandler.l(loginRequest, sourceParameters)
                    loginHandler.u(loginRequest, sourceParameters, null as FacebookException?)
                } catch (e: FacebookException) {
                    loginHandler.u(loginRequest, null as Bundle?, e)
                }
            }
        }
    }
}
