// Stand-in for AppLovin MAX's MaxInterstitialAd (see MaxFullscreenAd).
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) { super(adUnitId); }
}
