package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in for the Google Mobile Ads native ad view (ad service, not served here): a plain frame. */
public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setCallToActionView(View view) {
    }

    /**
     * This and the setters above are ignored; the real view binds the ad and its asset views.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
