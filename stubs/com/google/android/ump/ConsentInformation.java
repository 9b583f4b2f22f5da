package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

/**
 * Stand-in for the User Messaging Platform's consent information (consent service, not served here).
 * The update needs a network and answers on the main thread; with no status stored, consent is REQUIRED.
 */
public class ConsentInformation {
    static final String STATUS_KEY = "ump_consent_status";
    private final SharedPreferences preferences;

    ConsentInformation(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener success,
                                         OnConsentInfoUpdateFailureListener failure) {
        NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (network != null && network.isConnected()) {
                success.onConsentInfoUpdateSuccess();
            } else {
                failure.onConsentInfoUpdateFailure(new FormError());
            }
        });
    }

    public int getConsentStatus() {
        // With nothing stored this gives REQUIRED; the real SDK reports UNKNOWN until an update
        // has answered.
        return preferences.getInt(STATUS_KEY, ConsentStatus.REQUIRED);
    }

    public boolean isConsentFormAvailable() {
        // True only while REQUIRED here; the real SDK says whether a form is configured, whatever
        // the status.
        return getConsentStatus() == ConsentStatus.REQUIRED;
    }

    public interface ConsentStatus {
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
