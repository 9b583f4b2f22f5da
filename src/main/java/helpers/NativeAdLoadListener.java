/*
 * Stores a loaded native ad in AdManager, where LoadImageRunnable waits for it.
 */
package helpers;

import com.google.android.gms.ads.nativead.NativeAd;

public class NativeAdLoadListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        AdManager.nativeAd = nativeAd;
    }
}
