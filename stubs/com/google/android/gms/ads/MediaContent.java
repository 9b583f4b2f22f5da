package com.google.android.gms.ads;

/** Stand-in for the Google Mobile Ads media content (ad service, not served here). */
public interface MediaContent {
}
