package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads listener (ad service, not served here). */
public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }
}
