/*
 * Stores a loaded interstitial in AdManager for showAdWithDelay; a failed load leaves the field
 * unchanged.
 */
package helpers;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadListener extends InterstitialAdLoadCallback {
    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.interstitialAd = interstitialAd;
    }
}
