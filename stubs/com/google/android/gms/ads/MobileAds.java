// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which is not served.
// Ads load at once (the callback comes on the main thread); the system property
// "stubs.ads.failLoad" makes loads fail: "true" for every ad unit, or a comma list of ad unit ids.
// A shown full-screen ad reports shown, impression, then dismissed.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;

public final class MobileAds {
    public static final String FAIL_LOAD_PROPERTY = "stubs.ads.failLoad";

    private MobileAds() {}

    /** The load error for this ad unit under the fail setting, or null when it loads. */
    public static LoadAdError loadError(String adUnitId) {
        String fail = System.getProperty(FAIL_LOAD_PROPERTY, "");
        if (fail.equals("true") || Arrays.asList(fail.split(",")).contains(adUnitId)) {
            return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
        }
        return null;
    }

    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
}
