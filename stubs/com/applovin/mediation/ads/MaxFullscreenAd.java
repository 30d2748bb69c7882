// Stand-in for AppLovin MAX full-screen ads (com.applovin:applovin-sdk, not served). loadAd loads
// at once (the listener hears on the main thread) unless the system property "stubs.ads.failLoad"
// is "true" or lists this ad unit id (comma list); showAd reports displayed, then hidden, and
// leaves the ad not ready until it is loaded again.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import java.util.Arrays;

public abstract class MaxFullscreenAd implements MaxAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    protected MaxFullscreenAd(String adUnitId) { this.adUnitId = adUnitId; }

    @Override public String getAdUnitId() { return adUnitId; }

    public void setListener(MaxAdListener listener) { this.listener = listener; }

    public boolean isReady() { return ready; }

    public void loadAd() {
        String fail = System.getProperty("stubs.ads.failLoad", "");
        boolean fails = fail.equals("true") || Arrays.asList(fail.split(",")).contains(adUnitId);
        post(() -> {
            ready = !fails;
            if (listener == null) return;
            if (fails) listener.onAdLoadFailed(adUnitId, error(204, "No fill"));
            else listener.onAdLoaded(this);
        });
    }

    public void showAd() {
        MaxAdListener l = listener;
        if (l == null) return;
        if (!ready) {
            post(() -> l.onAdDisplayFailed(this, error(-24, "Ad is not ready")));
            return;
        }
        ready = false;
        post(() -> {
            l.onAdDisplayed(this);
            post(() -> l.onAdHidden(this));
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static MaxError error(int code, String message) {
        return new MaxError() {
            @Override public int getCode() { return code; }

            @Override public String getMessage() { return message; }
        };
    }
}
