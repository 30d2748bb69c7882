// Stand-in for AppLovin MAX's MaxNativeAdView (com.applovin:applovin-sdk, not served here), with the
// internal click member the merged click dispatcher in app/callbacks calls. No native ad is shown
// here, so a click on one does nothing.
package com.applovin.mediation.nativeAds;

import android.view.View;

public class MaxNativeAdView {
    public static void b(MaxNativeAd ad, View view) {
    }
}
