package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK (ad service, not served here): nothing to set up. */
public class MobileAds {
    /**
     * Does nothing here; the real call starts the SDK.
     */
    public static void initialize(Context context) {
    }
}
