package com.google.android.ump;

import android.content.Context;

/** Stand-in for the User Messaging Platform (consent service, not served here); the status lives in the app's preferences. */
public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener success,
                                       OnConsentFormLoadFailureListener failure) {
        // Always succeeds at once; the real call fetches the form and may report a failure.
        success.onConsentFormLoadSuccess(new ConsentForm());
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }
}
