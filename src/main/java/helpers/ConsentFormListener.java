/*
 * Ends the consent flow on every path: a failed info update, a failed form load or a dismissed
 * form. Each one marks consent as checked and loads the ads, so ads are requested even when
 * consent can't be settled.
 */
package helpers;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.utils.SplashActivity;

/** Settles consent, with or without consent info, and loads the ads. */
public class ConsentFormListener implements ConsentInformation.OnConsentInfoUpdateFailureListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener, ConsentForm.OnConsentFormDismissedListener {
    private final SplashActivity activity;

    public ConsentFormListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        // The error is ignored, and the failure is handled like a dismissal.
        onConsentFormDismissed(formError);
    }

    @Override
    public final void onConsentFormLoadFailure(FormError formError) {
        onConsentFormDismissed(formError);
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // SplashTimer keeps restarting until this is true, so it must be set on every path.
        activity.consentChecked = true;
        SplashActivity.loadAds(activity);
    }
}
