package com.google.android.ump;

import android.app.Activity;
import android.preference.PreferenceManager;

/** Stand-in for the User Messaging Platform's consent form (consent service, not served here): shown, it is dismissed at once with consent obtained. */
public class ConsentForm {
    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        // Stores OBTAINED without showing anything; the real form waits for the user's choice.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putInt(ConsentInformation.STATUS_KEY, ConsentInformation.ConsentStatus.OBTAINED).commit();
        listener.onConsentFormDismissed(null);
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
