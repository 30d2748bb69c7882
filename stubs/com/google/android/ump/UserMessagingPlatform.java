// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform).
// Whether consent is required comes from the system property "ump.consent.required" ("true" or
// not), read at each consent-information update. When it is required and not yet given, the
// consent form is a dialog; dismissing it records the consent (kept in the app's preferences).
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public final class UserMessagingPlatform {
    private static StubConsentInformation information;

    private UserMessagingPlatform() {}

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (information == null) information = new StubConsentInformation(context.getApplicationContext());
        return information;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        StubConsentInformation info = (StubConsentInformation) getConsentInformation(activity);
        if (info.getConsentStatus() != ConsentInformation.ConsentStatus.REQUIRED) {
            listener.onConsentFormDismissed(null);
            return;
        }
        AlertDialog form = new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("This app asks your consent to use your data for ads.")
                .setPositiveButton("Consent", null)
                .create();
        form.setOnDismissListener(d -> {
            info.obtain();
            listener.onConsentFormDismissed(null);
        });
        form.show();
    }
}
