package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Stand-in for a Google Mobile Ads interstitial (ad service, not served here): every load delivers one; show() prints it. */
public class InterstitialAd {
    private final String adUnitId;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Answers at once and never fails, unlike the real load, which is asynchronous and can
        // fail.
        callback.onAdLoaded(new InterstitialAd(adUnitId));
    }

    public void show(Activity activity) {
        System.out.println("Interstitial " + adUnitId + " shown on " + activity.getClass().getSimpleName());
    }
}
