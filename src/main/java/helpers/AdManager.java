/*
 * Shared ad state: the load listeners store ads in the static fields, LoadImageRunnable and
 * showAdWithDelay read them, and the ad type comes from default preferences through the
 * application context.
 */
package helpers;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.app.vpn.MainActivity2;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.utils.MyApplication;
import com.utils.SplashActivity;

/** The loaded ads, shared by the splash that loads them and the home screen that shows them. */
public class AdManager {
    /**
     * Set by NativeAdLoadListener; stays null until a native ad has loaded.
     */
    public static NativeAd nativeAd;
    /**
     * Set by InterstitialLoadListener; null means no interstitial is ready.
     */
    public static InterstitialAd interstitialAd;

    public static void initialize(SplashActivity splashActivity) {
        MobileAds.initialize(splashActivity);
    }

    public static int getAdType() {
        // Gives 0 when AType isn't stored; MyApplication.onCreate must have run first, because its
        // context is used here.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getInt("AType", 0);
    }

    /** Shows the loaded interstitial on the home screen after delayMillis, once. */
    public static void showAdWithDelay(int delayMillis) {
        // Posted on the main looper so show runs on the UI thread; the null check happens when the
        // delay ends, not when the task is scheduled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (interstitialAd != null) {
                    interstitialAd.show(MainActivity2.instance);
                    // Cleared right after show, so a second call or a later tap finds nothing to
                    // show.
                    interstitialAd = null;
                }
            }
        }, delayMillis);
    }
}
