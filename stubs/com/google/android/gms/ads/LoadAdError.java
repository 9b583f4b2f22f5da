package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads load error (ad service, not served here). */
public class LoadAdError {
}
