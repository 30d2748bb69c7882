// Stand-in for Google Mobile Ads' AdLoader (native ads; see MobileAds): the ad loads at once, its
// headline names its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onLoaded;
    private final AdListener listener;

    private AdLoader(Builder b) {
        adUnitId = b.adUnitId;
        onLoaded = b.onLoaded;
        listener = b.listener;
    }

    /**
     * Nothing is fetched, unlike the SDK: the outcome is fixed at call time by
     * MobileAds.loadError, and the callbacks are posted to the main thread.
     */
    public void loadAd(AdRequest request) {
        LoadAdError error = MobileAds.loadError(adUnitId);
        MobileAds.post(() -> {
            if (error != null) {
                if (listener != null) listener.onAdFailedToLoad(error);
                return;
            }
            if (onLoaded != null) onLoaded.onNativeAdLoaded(new NativeAd("Ad " + adUnitId));
            if (listener != null) listener.onAdLoaded();
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onLoaded;
        private AdListener listener;

        public Builder(Context context, String adUnitId) { this.adUnitId = adUnitId; }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            this.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(this); }
    }
}
