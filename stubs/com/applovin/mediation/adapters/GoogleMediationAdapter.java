// Stand-in for AppLovin's Google mediation adapter (not served here), with the internal member the
// merged TaggedCallback calls when a rewarded ad pays out. No mediation runs here.
package com.applovin.mediation.adapters;

import com.google.android.gms.ads.rewarded.RewardItem;

public class GoogleMediationAdapter {
    public static void a(GoogleMediationAdapter adapter, String adUnitId, RewardItem reward) {
    }
}
