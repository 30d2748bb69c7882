// Stand-in for AppLovin's mediation adapter listener (not served here), with the internal member the
// merged runnables in app/callbacks call. No mediation runs here.
package com.applovin.mediation.adapters;

import com.applovin.sdk.AppLovinAd;

public class AppLovinAdapterAdViewListener {
    public static void a(AppLovinAdapterAdViewListener listener, AppLovinAd ad) {
    }
}
