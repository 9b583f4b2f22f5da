/*
 * Runs the VPN home screen: it shows the connect or disconnect state, starts a connection for the
 * server whose index is stored under "selected" in default shared preferences, shows traffic
 * totals from local "connectionState" broadcasts, and fills a native ad into a given frame.
 * onCreateView binds the views and picks the first state from AdConsentHelper.isConnected. It also
 * starts a loader thread and a 15000 ms CountdownTimer, and both are handed this fragment. A tap
 * while disconnected and not connecting asks VpnService.prepare for consent, and the result
 * returns through onActivityResult, which calls connect. The receiver is registered in onResume
 * and removed in onPause, so totals update only while the fragment is resumed.
 */
package com.app.vpn.ui.home;

import helpers.AdConsentHelper;
import helpers.AdManager;
import helpers.LocalDatabase;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.vpn.MainActivity2;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.karastm.uk.vpn.R;

import de.blinkt.openvpn.OpenVpnApi;

import java.io.IOException;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import tasks.CountdownTimer;
import tasks.LoadImageRunnable;

public class HomeFragment extends Fragment {
    /**
     * Assigned on each onCreateView, so it refers to the fragment whose view was created last.
     */
    public static HomeFragment instance;
    public static int requestCode;
    public TextView statusText, downloadText, uploadText;
    public ImageView connectImage;
    public ImageView statusImage;
    /**
     * isConnecting is set true by connect() and set back to false only by showConnectedState or
     * showDisconnectedState; while it is true, a tap shows an ad instead of starting a second
     * connection.
     */
    public boolean isConnecting, initialized;
    public FrameLayout adLayout;
    public static ImageView flagImage;
    public static TextView countryNameText;
    public LottieAnimationView connectAnimation;
    /**
     * Only byteIn and byteOut from each broadcast reach the screen; duration and lastPacketReceive
     * are read but not shown.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                String duration = intent.getStringExtra("duration");
                String str = intent.getStringExtra("lastPacketReceive");
                String byteIn = intent.getStringExtra("byteIn");
                String byteOut = intent.getStringExtra("byteOut");
                if (byteIn != null) {
                    // substring(1) drops the first character of each value; an empty string would
                    // throw here, the catch below logs it, and both texts keep their previous
                    // values.
                    byteIn = byteIn.substring(1);
                }
                if (byteOut != null) {
                    byteOut = byteOut.substring(1);
                }
                // A missing extra shows the zero placeholder instead of leaving the old total on
                // screen.
                if (byteIn == null) {
                    byteIn = "0.0KB - 0KB/s";
                }
                if (byteOut == null) {
                    byteOut = "0.0KB - 0KB/s";
                }
                downloadText.setText(byteIn);
                uploadText.setText(byteOut);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public final View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        instance = this;
        this.initialized = false;
        // The thread starts before inflation and binding, so it runs alongside the rest of this
        // method.
        new Thread(new LoadImageRunnable(this)).start();
        View view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
        this.connectAnimation = (LottieAnimationView) view.findViewById(R.id.lottie);
        this.adLayout = (FrameLayout) view.findViewById(R.id.FrameLayoutAd);
        this.statusText = (TextView) view.findViewById(R.id.text_a);
        this.connectImage = (ImageView) view.findViewById(R.id.fh_iv_connect);
        this.downloadText = (TextView) view.findViewById(R.id.download_txt);
        this.uploadText = (TextView) view.findViewById(R.id.upload_txt);
        this.statusImage = (ImageView) view.findViewById(R.id.status_img);
        // The first state shown matches whether a VPN connection is already up, for example after
        // the view is recreated while connected.
        if (AdConsentHelper.isConnected(MainActivity2.instance)) {
            showConnectedState();
        } else {
            showDisconnectedState();
        }
        new CountdownTimer(this, 15000).start();
        ((RelativeLayout) view.findViewById(R.id.connect_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Only a tap that finds the VPN disconnected and no connection in progress starts
                // one; every other tap, connected or still connecting, falls through to
                // AdManager.showAdWithDelay(400).
                if (!AdConsentHelper.isConnected(MainActivity2.instance)) {
                    if (!HomeFragment.this.isConnecting) {
                        // VpnService.prepare returns an Intent when the user still has to approve
                        // VPN use, and null when approval was already given, in which case connect
                        // runs at once.
                        Intent prepare = VpnService.prepare(MainActivity2.instance);
                        if (prepare != null) {
                            HomeFragment.this.startActivityForResult(prepare, 1);
                            return;
                        } else {
                            HomeFragment.this.connect();
                            return;
                        }
                    }
                }
                AdManager.showAdWithDelay(400);
            }
        });
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_Choose_country);
        flagImage = (ImageView) view.findViewById(R.id.iv_flag);
        countryNameText = (TextView) view.findViewById(R.id.tv_country_name);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity2.instance);
        // Server data is kept per index: with "selected" = 3 the keys read are "flag3" and
        // "city3", and a missing flag falls back to "gb".
        int selected = defaultSharedPreferences.getInt("selected", 0);
        String flag = defaultSharedPreferences.getString("flag" + selected, "gb").toLowerCase();
        String city = defaultSharedPreferences.getString("city" + selected, "").toLowerCase();
        // With flag "gb", city "London" and an English default locale, the label becomes "United
        // Kingdom - london", because the city was lowercased.
        countryNameText.setText(getCountryName(flag).trim() + " - " + city);
        // The flag drawable is looked up by the lowercase code, such as "drawable/gb";
        // getIdentifier returns 0 when no drawable has that name.
        flagImage.setImageResource(MainActivity2.instance.getResources().getIdentifier("drawable/" + flag, null, MainActivity2.instance.getPackageName()));
        linearLayout.setOnClickListener(new ChooseCountryListener());
        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result than RESULT_OK, such as a declined consent dialog, leaves the UI
        // unchanged. The request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            connect();
        }
    }

    @Override
    public final void onResume() {
        // Paired with unregisterReceiver in onPause, so the receiver is registered at most once
        // per resume.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.statusReceiver, new IntentFilter("connectionState"));
        super.onResume();
    }

    /**
     * Reads the selected server's type, credentials, flag and link, switches the screen to the
     * connecting state, then picks a start path by type; any exception is logged and leaves the
     * screen in that connecting state.
     */
    public final void connect() {
        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity2.instance);
            int selected = defaultSharedPreferences.getInt("selected", 0);
            int type = defaultSharedPreferences.getInt("type" + selected, 0);
            String user = defaultSharedPreferences.getString("user" + selected, "");
            String pass = defaultSharedPreferences.getString("pass" + selected, "");
            String flag = defaultSharedPreferences.getString("flag" + selected, "gb").toLowerCase();
            String link = defaultSharedPreferences.getString("link" + selected, "");
            this.isConnecting = true;
            this.connectImage.setImageResource(R.drawable.ic_connect);
            this.connectAnimation.setVisibility(View.VISIBLE);
            this.statusImage.setVisibility(View.INVISIBLE);
            this.connectAnimation.playAnimation();
            this.statusText.setText("Connecting...");
            // Types 1 and 2 pass the stored link straight to OpenVpnApi.startVpn; any type other
            // than 0, 1 or 2 returns here, leaving "Connecting..." shown and isConnecting true.
            if (type != 0) {
                if (type != 1) {
                    if (type != 2) {
                        return;
                    }
                }
                OpenVpnApi.startVpn(MainActivity2.instance, link, getCountryName(flag), user, pass);
            } else if (link.contains("_@token2_")) {
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // The link holds a request URL and a server index, split by the token
                            String substring = link.substring(0, link.indexOf("_@token2_"));
                            String substring2 = link.substring(link.indexOf("_@token2_") + 9);
                            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainActivity2.instance);
                            String srvEncoded = defaultSharedPreferences.getString("srv", "aHR0cHM6Ly9zdW42LTIxdXNlcmFwaS5jb20");
                            new String(Base64.decode(srvEncoded, 0));
                            // The "hash" preference, which SplashActivity copies from remote
                            // config, is Base64-decoded and sent as the vpn-lat header below.
                            String hashEncoded = defaultSharedPreferences.getString("hash", "d0ZVSWlablNGY1BydE1qU2pPZ21OdmtBR18vbjRhSW9mSlZRZlp0Nmx6UDlXMENsMFRpaC9fVlBOLmxhdC0vLWNvbS52cG4ubGF0LS8tMjEzMTg4NjExMi0vLTMuOC4zLjkuMS0vLTc2ODA");
                            String str = new String(Base64.decode(hashEncoded, 0));
                            String bkeEncoded = defaultSharedPreferences.getString("bke", "NDkwMGZkYTVjMTZlYThmMTI0YTFlNTNkNzdkYjE2MmQ");
                            new String(Base64.decode(bkeEncoded, 0));
                            OkHttpClient httpClient = new OkHttpClient();
                            Request.Builder httpRequestBuilder = new Request.Builder();
                            httpRequestBuilder.url(substring);
                            httpRequestBuilder.addHeader("vpn-lat", str);
                            httpRequestBuilder.addHeader("User-Agent", "okhttp/3.12.1");
                            Request request = httpRequestBuilder.build();
                            Response httpResponse = null;
                            // If execute throws, httpResponse stays null; the body() call then
                            // throws inside the next try, which is ignored, and str2 stays "".
                            try {
                                httpResponse = httpClient.newCall(request).execute();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            String str2 = "";
                            try {
                                str2 = httpResponse.body().string();
                            } catch (Exception e2) {
                            }
                            // The response text, possibly empty, is saved under the parsed index;
                            // a non-numeric index throws NumberFormatException, the outer catch
                            // logs it, and no VPN is started.
                            new LocalDatabase(MainActivity2.instance).saveServer(str2, Integer.parseInt(substring2));
                            // The config used is read back from the "link<index>" preference after
                            // saving, not taken from the response text directly.
                            String config = defaultSharedPreferences.getString("link" + substring2, "");
                            OpenVpnApi.startVpn(MainActivity2.instance, config, getCountryName(flag), user, pass);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // A type 0 link without the token is used as the config as it stands.
                OpenVpnApi.startVpn(MainActivity2.instance, link, getCountryName(flag), user, pass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A Locale built from the region alone gives that region's name in the default locale, for
     * example "de" gives "Germany" in English.
     */
    public final String getCountryName(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry().trim();
    }

    /**
     * Both state methods clear isConnecting and stop the animation; they differ only in icon and
     * prompt text.
     */
    public final void showConnectedState() {
        this.isConnecting = false;
        this.connectImage.setImageResource(R.drawable.ic_dissconnect);
        this.connectAnimation.setVisibility(View.GONE);
        this.statusImage.setVisibility(View.VISIBLE);
        this.connectAnimation.cancelAnimation();
        this.statusText.setText("Tap to disconnect.");
    }

    public final void showDisconnectedState() {
        this.isConnecting = false;
        this.connectImage.setImageResource(R.drawable.ic_connect);
        this.connectAnimation.setVisibility(View.GONE);
        this.statusImage.setVisibility(View.VISIBLE);
        this.connectAnimation.cancelAnimation();
        this.statusText.setText("Tap to connect.");
    }

    @Override
    public final void onPause() {
        // Removes the receiver registered in onResume, so broadcasts stop once the fragment is
        // paused.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.statusReceiver);
        super.onPause();
    }

    /**
     * Builds a native ad view from AdManager.nativeAd and places it in frameLayout; the headline,
     * media and call to action are set without guards, so a null nativeAd throws to the caller.
     */
    public static void populateNativeAd(HomeFragment homeFragment, FrameLayout frameLayout) {
        LayoutInflater layoutInflater = (LayoutInflater) MainActivity2.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAdView nativeAdView = (NativeAdView) layoutInflater.inflate(R.layout.native_ad_layout, null);
        View findViewById = nativeAdView.findViewById(R.id.ad_headline);
        ((TextView) findViewById).setText(AdManager.nativeAd.getHeadline());
        nativeAdView.setHeadlineView(findViewById);
        // The icon and star rating steps are wrapped so that a failure, such as an ad without an
        // icon, skips only that view.
        try {
            View findViewById2 = nativeAdView.findViewById(R.id.ad_app_icon);
            ((ImageView) findViewById2).setImageDrawable(AdManager.nativeAd.getIcon().getDrawable());
            nativeAdView.setIconView(findViewById2);
        } catch (Exception e) {
        }
        try {
            nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        } catch (Exception e2) {
        }
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.ad_media);
        mediaView.setMediaContent(AdManager.nativeAd.getMediaContent());
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        nativeAdView.setMediaView(mediaView);
        View findViewById3 = nativeAdView.findViewById(R.id.ad_call_to_action);
        ((Button) findViewById3).setText(AdManager.nativeAd.getCallToAction());
        nativeAdView.setCallToActionView(findViewById3);
        nativeAdView.setNativeAd(AdManager.nativeAd);
        // Clears the frame first, so each call leaves exactly one ad view in it.
        frameLayout.removeAllViews();
        frameLayout.addView(nativeAdView);
    }
}
