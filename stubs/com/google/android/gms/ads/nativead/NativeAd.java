package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** Stand-in for a Google Mobile Ads native ad (ad service, not served here): a plain ad named after its ad unit. */
public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public String getCallToAction() {
        return "Open " + adUnitId;
    }

    public Image getIcon() {
        // Always null here; real ads give null only when they carry no icon.
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
