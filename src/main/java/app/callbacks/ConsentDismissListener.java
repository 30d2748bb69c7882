/*
 * Adapts the consent form's dismissal callback into the ads consent manager's completion callback,
 * so dismissing the form ends consent gathering.
 */
package app.callbacks;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import melody.offline.music.ads.GoogleMobileAdsConsentManager;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    /**
     * May be null, in which case dismissal triggers nothing.
     */
    public final GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener listener;

    public ConsentDismissListener(GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener onConsentGatheringCompleteListener) {
        this.listener = onConsentGatheringCompleteListener;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {

        GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener onConsentGatheringCompleteListener = this.listener;
        // Completion is reported whether or not formError is non-null, since the error is never
        // passed on or checked.
        if (onConsentGatheringCompleteListener != null) {
            onConsentGatheringCompleteListener.onConsentGatheringComplete();
        }

    }

}
