// Stand-in for the UMP consent information (see UserMessagingPlatform).
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

final class StubConsentInformation implements ConsentInformation {
    private final SharedPreferences prefs;
    private int status = ConsentStatus.UNKNOWN;

    StubConsentInformation(Context context) {
        prefs = context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * Never calls onFailure and ignores the activity and parameters; the status comes from the
     * system property and the stored flag, not from UMP's server.
     */
    @Override
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        boolean required = Boolean.parseBoolean(System.getProperty("ump.consent.required"));
        synchronized (this) {
            status = !required ? ConsentStatus.NOT_REQUIRED
                    : prefs.getBoolean("obtained", false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
        }
        new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }

    @Override
    public synchronized int getConsentStatus() { return status; }

    synchronized void obtain() {
        prefs.edit().putBoolean("obtained", true).apply();
        status = ConsentStatus.OBTAINED;
    }
}
