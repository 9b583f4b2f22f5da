/*
 * Runs the startup screen. It starts a Firebase Remote Config fetch that copies non-blank values
 * into default preferences, and requests UMP consent info through ConsentInfoListener and
 * ConsentFormListener. On debuggable builds it also overwrites the stored ad settings. It then
 * runs MySetting and starts a SplashTimer of splashDelaySeconds * 1000 ms. These steps are not
 * chained, so the remote values can arrive after the timer and MySetting have started. The static
 * loadAds initializes AdManager and loads a native ad and, when the ad type is 4, an interstitial.
 */
package com.utils;

import settings.AdConfigWriter;

import helpers.AdLoadListener;
import helpers.AdManager;
import helpers.ConsentFormListener;
import helpers.ConsentInfoListener;
import helpers.InterstitialLoadListener;
import helpers.NativeAdLoadListener;
import helpers.SplashTimer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.common.wrappers.Wrappers;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.karastm.uk.vpn.R;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    public NumberProgressBar progressBar;

    public ConsentInformation consentInformation;
    public ConsentForm consentForm;
    /**
     * Reset to false on each onCreate, before the consent request is sent.
     */
    public boolean consentChecked;
    /**
     * 5 seconds normally, 10 on the first run; SplashTimer is given milliseconds.
     */
    public long splashDelaySeconds = 5;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        progressBar = findViewById(R.id.numberbar8);
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public final void onComplete(@NonNull Task<Boolean> task) {
                // A failed fetch leaves every stored value as it was.
                if (task.isSuccessful()) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MyApplication.context);
                    // The key comes from the package name: "com.karastm.uk.vpn" becomes "uk".
                    String packageName = getPackageName().replace("com.karastm.", "").replace(".vpn", "");
                    try {
                        // Each value is stored only when it is not blank, so an empty remote value
                        // keeps the previous one; each key has its own try, so one failure does
                        // not skip the rest.
                        String value4 = remoteConfig.getString(packageName);
                        if (!value4.trim().equals("")) {
                            preferences.edit().putString("mainStr", value4).commit();
                        }
                    } catch (Exception exception) {
                    }

                    try {
                        String defaultLocale = Locale.getDefault().getLanguage();
                        // The language is appended to the key: "uk" with English gives "uken".
                        String value5 = remoteConfig.getString(packageName + defaultLocale);
                        if (!value5.trim().equals("")) {
                            preferences.edit().putString("mainStrkey", value5).commit();
                        }
                    } catch (Exception exception) {
                    }

                    try {
                        // "srv", "hash" and "bke" are the same preference keys that
                        // HomeFragment.connect reads.
                        String value6 = remoteConfig.getString("srv");
                        if (!value6.trim().equals("")) {
                            preferences.edit().putString("srv", value6).commit();
                        }
                    } catch (Exception exception) {
                    }

                    try {
                        String value7 = remoteConfig.getString("hash");
                        if (!value7.trim().equals("")) {
                            preferences.edit().putString("hash", value7).commit();
                        }
                    } catch (Exception exception) {
                    }

                    try {
                        String value8 = remoteConfig.getString("bke");
                        if (!value8.trim().equals("")) {
                            preferences.edit().putString("bke", value8).commit();
                        }
                    } catch (Exception exception) {
                    }
                }
            }
        });

        this.consentChecked = false;
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The outcome is handled by the two listeners, which both receive this activity; onCreate
        // continues without waiting.
        consentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInfoListener(this),
                new ConsentFormListener(this));

        TextView textView = (TextView) findViewById(R.id.TextView2);
        textView.setText("");

        // Debuggable builds switch to the test ad ids
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {

            Context context = getApplicationContext();

            try {
                ApplicationInfo ai = Wrappers.packageManager(getApplicationContext()).getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
                ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                ai.metaData.putString("com.google.android.gms.ads.APPLICATION_ID", "ca-app-pub-3940256099942544~3347511713");
                // MobileAds.initialize runs only in this second block, so a NameNotFoundException
                // here skips it.
                MobileAds.initialize(context.getApplicationContext());
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // 4 is the value loadAds compares AdManager.getAdType() against before loading an
            // interstitial.
            prefs.edit().putInt("AType", 4).commit();
            prefs.edit().putString("AId", "ca-app-pub-3940256099942544~3347511713").commit();

            // The nested calls run from the inside out, ABanner first and ARewarded2 last; each
            // one gets the editor returned by the inner call, and the outermost result gets
            // putInt("AInt", 1) and a single commit.
            AdConfigWriter.putString(AdConfigWriter.putString(AdConfigWriter.putString(AdConfigWriter.putString(AdConfigWriter.putString(
                    AdConfigWriter.putString(AdConfigWriter.putString(AdConfigWriter.putString(AdConfigWriter.putString(AdConfigWriter.putString(
                    prefs.edit(), "ABanner", "ca-app-pub-3940256099942544/6300978111", prefs),
                    "AInterstitial", "ca-app-pub-3940256099942544/1033173712", prefs),
                    "ANative", "ca-app-pub-3940256099942544/2247696110", prefs),
                    "AAppOpen", "ca-app-pub-3940256099942544/3419835294", prefs),
                    "ARewarded", "ca-app-pub-3940256099942544/5224354917", prefs),
                    "ABanner2", "ca-app-pub-3940256099942544/6300978111", prefs),
                    "AInterstitial2", "ca-app-pub-3940256099942544/1033173712", prefs),
                    "ANative2", "ca-app-pub-3940256099942544/2247696110", prefs),
                    "AAppOpen2", "ca-app-pub-3940256099942544/3419835294", prefs),
                    "ARewarded2", "ca-app-pub-3940256099942544/5224354917", prefs)
                    .putInt("AInt", 1).commit();

            // Each flag is set to 1 and each mode to 0, with a separate commit per key.
            prefs.edit().putInt("ABan", 1).commit();
            prefs.edit().putInt("ANat", 1).commit();
            prefs.edit().putInt("AApp", 1).commit();
            prefs.edit().putInt("ARew", 1).commit();
            prefs.edit().putInt("ModeBanner", 0).commit();
            prefs.edit().putInt("ModeNativeMain", 0).commit();
            prefs.edit().putInt("ModeNative", 0).commit();
            prefs.edit().putInt("ModeAppOpen", 0).commit();
            prefs.edit().putInt("ModeRewarded", 0).commit();

        }

        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(this);
        MySetting mm = new MySetting(this);
        // MySetting runs with an empty string argument alongside the steps below.
        mm.execute("");

        // firstRunC defaults to true, so only the first launch with fresh preferences waits 10
        // seconds; the flag is cleared right away.
        if (prefs2.getBoolean("firstRunC", true)) {
            this.splashDelaySeconds = 10;
            prefs2.edit().putBoolean("firstRunC", false).commit();
        }
        new SplashTimer(this, this.splashDelaySeconds * 1000).start();

    }

    public static final int unusedCode = 0;

    /**
     * Static and handed the activity, so it can be called from outside this class.
     */
    public static void loadAds(SplashActivity splashActivity) {

        AdManager.initialize(splashActivity);

        try {
            // The old native ad is cleared before each request, so it stays null until a new one
            // is loaded.
            AdManager.nativeAd = null;
            String nativeId = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString("ANative", "").trim();
            // A blank "ANative" id skips the native request.
            if (!nativeId.equals("")) {
                AdLoader.Builder builder2 = new AdLoader.Builder(MyApplication.context, nativeId)
                        .withAdListener(new AdLoadListener());
                builder2 = builder2.forNativeAd(new NativeAdLoadListener());
                AdLoader adLoader = builder2.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
        }

        try {
            int adType = AdManager.getAdType();
            String trim = PreferenceManager.getDefaultSharedPreferences(MyApplication.context).getString("AInterstitial", "").trim();
            // An interstitial is requested only when the ad type is 4, the id is not blank and no
            // interstitial is already held; any exception here is ignored.
            if (adType == 4 && !trim.equals("") && AdManager.interstitialAd == null) {
                InterstitialAd.load(splashActivity, trim, new AdRequest.Builder().build(), new InterstitialLoadListener());
            }
        } catch (Exception e2) {
        }
    }


}
