/*
 * Holds one deferred call as a Runnable. The constructor captures a target object and a case
 * number, and run() uses that number to choose a call, casts the target to the type that call
 * expects, and invokes it. Only the caller keeps each case number matched to its target type. A
 * mismatched target therefore fails with ClassCastException when run() executes, not when the
 * object is built.
 */
package app.callbacks

import android.net.Network
import android.webkit.WebView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector


import com.applovin.mediation.ads.MaxAdView
import com.inmobi.media.C1
import com.inmobi.media.E1
import com.inmobi.media.I2
import com.inmobi.media.P4
import com.inmobi.media.Q3
import com.inmobi.media.W1
import com.inmobi.media.Z2
import com.inmobi.media.a1
import com.inmobi.media.a7
import com.inmobi.media.aa
import com.inmobi.media.c
import com.inmobi.media.cb
import com.inmobi.media.dd
import com.inmobi.media.m3
import com.inmobi.media.n2
import com.inmobi.media.r1
import com.inmobi.media.v1
import com.inmobi.media.w4
import com.inmobi.media.xd
import com.inmobi.media.yd
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUnifiedIdService
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd

import java.util.ArrayList

import org.json.JSONObject

/**
 * Runs one of several captured actions on [target], selected by [caseIndex].
 */
class ActionDispatchRunnable(@JvmField val target: Any?, @JvmField val caseIndex: Int) : Runnable {

    /**
     * The suppression covers the cast to Function0<Unit> in case 14, whose type argument cannot be
     * checked at run time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // There is no else branch, so a case number outside 0 to 26 matches nothing and run()
        // returns without calling anything.
        when (caseIndex) {
            0 -> {
                C1.a(this.target as C1)
            }

            1 -> {
                E1.a(this.target as E1)
            }

            2 -> {
                // In this case the method's owner (F_2) and the target's type (I_2) differ, so the
                // cast names the argument type, not the owner. Cases 4, 18, 21 and 22 follow the
                // same pattern.
                com.inmobi.media.F_2.a(this.target as com.inmobi.media.I_2)
            }

            3 -> {
                // Only the list type is checked here; the cast does not check its elements.
                I2.a(this.target as ArrayList<*>)
            }

            4 -> {
                P4.a(this.target as Q3)
            }

            5 -> {
                W1.a(this.target as W1)
            }

            6 -> {
                Z2.a(this.target as Z2)
            }

            7 -> {
                a1.a(this.target as a1)
            }

            8 -> {
                a7.a(this.target as a7)
            }

            9 -> {
                aa.b(this.target as JSONObject)
            }

            10 -> {
                com.inmobi.media.b.b(this.target as com.inmobi.media.b)
            }

            11 -> {
                com.inmobi.media.c0.a(this.target as com.inmobi.media.c0)
            }

            12 -> {
                cb.a(this.target as cb)
            }

            13 -> {
                dd.a(this.target as dd)
            }

            14 -> {
                // The target is cast twice, so it must be an instance of c and also a Function0. A
                // c that is not a function fails the second cast.
                com.inmobi.media.e0.a(this.target as c as Function0<Unit>)
            }

            15 -> {
                com.inmobi.media.e0.b(this.target as com.inmobi.media.d)
            }

            16 -> {
                m3.b(this.target as Network)
            }

            17 -> {
                n2.a(this.target as WebView)
            }

            18 -> {
                r1.b(this.target as com.inmobi.media.k_2)
            }

            19 -> {
                v1.a(this.target as v1)
            }

            20 -> {
                w4.a(this.target as w4)
            }

            21 -> {
                xd.a(this.target as yd)
            }

            22 -> {
                com.inmobi.media.z0.a(this.target as com.inmobi.media.A0)
            }

            23 -> {
                InMobiUnifiedIdService.a(this.target as InMobiUserDataModel)
            }

            24 -> {
                InMobiUnifiedIdService.b(this.target as InMobiUnifiedIdInterface)
            }

            25 -> {
                LevelPlayNativeAd.c(this.target as LevelPlayNativeAd)
            }

            // Unlike the other cases, this one calls an instance method directly on the captured
            // ad view and destroys it.
            26 -> {
                (this.target as MaxAdView).destroy()
            }
        }
    }
}
