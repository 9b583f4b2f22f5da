/*
 * Logs a failed native ad load as a warning and changes nothing else, so AdManager.nativeAd keeps
 * whatever it held.
 */
package helpers;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class AdLoadListener extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.w("AdLoadListener", "native ad failed to load: " + error);
    }
}
