package com.google.android.gms.ads.interstitial;

/** Stand-in for the Google Mobile Ads interstitial callback (ad service, not served here). */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
