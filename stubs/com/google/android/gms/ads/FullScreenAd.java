// Stand-in for a Google Mobile Ads full-screen ad (see MobileAds): shows once, then reports shown,
// impression and dismissed on the main thread; a second show fails.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    public String getAdUnitId() { return adUnitId; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.callback = callback; }

    /**
     * The activity is ignored, and with no callback set nothing happens at all, while the SDK
     * shows the ad even without a callback.
     */
    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        if (cb == null) return;
        if (shown) {
            MobileAds.post(() -> cb.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads")));
            return;
        }
        shown = true;
        MobileAds.post(() -> {
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            MobileAds.post(cb::onAdDismissedFullScreenContent);
        });
    }

    protected static <T extends FullScreenAd> void deliver(String adUnitId, T ad, AdLoadCallback<T> callback) {
        LoadAdError error = MobileAds.loadError(adUnitId);
        MobileAds.post(() -> {
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(ad);
        });
    }
}
