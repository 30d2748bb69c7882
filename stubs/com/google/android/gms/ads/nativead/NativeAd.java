// Stand-in for Google Mobile Ads' NativeAd (see com.google.android.gms.ads.AdLoader).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    private final String headline;
    private boolean destroyed;

    /**
     * Public here; the SDK's NativeAd is abstract.
     */
    public NativeAd(String headline) { this.headline = headline; }

    public String getHeadline() { return destroyed ? null : headline; }

    public void destroy() { destroyed = true; }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
