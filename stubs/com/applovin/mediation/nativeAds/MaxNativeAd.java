// Stand-in for AppLovin MAX's MaxNativeAd (com.applovin:applovin-sdk, not served here), as the merged
// click dispatcher in app/callbacks names it.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
}
