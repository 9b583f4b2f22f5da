/*
 * Runs after a successful consent info update. It loads the form when one is available, keeps it
 * on the splash and shows it only while the status is REQUIRED. Every branch that shows no form
 * calls ConsentFormListener directly, so the flow always ends in loadAds.
 */
package helpers;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.utils.SplashActivity;

/** Loads the consent form when one is available and shows it while consent is required. */
public class ConsentInfoListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    private final SplashActivity activity;

    public ConsentInfoListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        if (activity.consentInformation.isConsentFormAvailable()) {
            // This object is also the load success listener, so onConsentFormLoadSuccess runs
            // next.
            UserMessagingPlatform.loadConsentForm(activity, this, new ConsentFormListener(activity));
        } else {
            new ConsentFormListener(activity).onConsentFormDismissed(null);
        }
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // Kept on the splash even when it isn't shown.
        activity.consentForm = consentForm;
        if (activity.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            consentForm.show(activity, new ConsentFormListener(activity));
        } else {
            // Consent is not required or already given, so the flow finishes without showing the
            // form.
            new ConsentFormListener(activity).onConsentFormDismissed(null);
        }
    }
}
