/*
 * Robolectric tests that begin at the splash screen and run the main looper in virtual time.
 * Remote settings arrive through remoteconfig system properties and VPN state through the shadow
 * connectivity service. The app's VPN and ad calls are checked through what they print. Every test
 * passes through launch, and home adds the ten-second wait and then opens the home screen.
 */
package com.karastm.uk.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.app.vpn.MainActivity2;
import com.app.vpn.ui.home.HomeFragment;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.utils.SplashActivity;

import helpers.AdManager;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVpnService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What a user does with the app, each started as a user starts the app: from the launcher's splash screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Two servers, the second of type 2, plus AType and ANative; MySetting turns this into flag0
     * through pass1, link0 and link1, count 2 and AType 3.
     */
    private static final String SERVERS = "{\"servers\":["
            + "{\"flag\":\"gb\",\"city\":\"London\",\"type\":1,\"user\":\"u0\",\"pass\":\"p0\",\"link\":\"conf0\"},"
            + "{\"flag\":\"de\",\"city\":\"Berlin\",\"type\":2,\"user\":\"u1\",\"pass\":\"p1\",\"link\":\"conf1\"}],"
            + "\"AType\":3,\"ANative\":\"remote-native\"}";
    /**
     * Every remoteconfig property a test may set; tearDown clears them all.
     */
    private static final String[] KEYS = {"uk", "uken", "srv", "hash", "bke"};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Collects what the code under test prints, such as the startVpn and interstitial lines.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    /**
     * Set by home; later used to click views on the home activity and to pause it.
     */
    private ActivityController<MainActivity2> main;

    @Before
    public void setUp() {
        // AsyncTasks run inline so that MySetting's step doesn't wait on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Static fields outlive a single test, so a leftover interstitial would change the tap
        // tests.
        AdManager.interstitialAd = null;
        // Autoflush is on, so printed() sees each line as soon as it is written.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        for (String key : KEYS) {
            // System properties belong to the JVM, not the application, so they would otherwise
            // leak into the next test.
            System.clearProperty("remoteconfig." + key);
        }
    }

    private SplashActivity launch() {
        // Cleared so that each launch shows whether it loaded a native ad itself.
        AdManager.nativeAd = null;
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Launched with the package's launcher intent, the way a user starts the app.
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    private static void idle(long millis) {
        // Advances the paused main looper by virtual time, running the timers and posts that fall
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private HomeFragment home(String settings) {
        // These settings become the main remote config, later stored as mainStr.
        System.setProperty("remoteconfig.uk", settings);
        SplashActivity splash = launch();
        // Ten seconds covers the first launch's splash, so the next started activity is the home
        // screen.
        idle(10000);
        main = Robolectric.buildActivity(MainActivity2.class, shadowOf(splash).getNextStartedActivity()).setup();
        // The fragment is read through its static instance, which is set when the fragment is
        // created.
        return HomeFragment.instance;
    }

    private static void vpn(boolean connected) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Passing null removes the VPN network, so AdConsentHelper.isConnected returns false.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_VPN, connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, idling the main looper each time so that
        // work posted from background threads runs.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails when the condition never became true.
        assertTrue(condition.getAsBoolean());
    }

    private String printed() {
        return printed.toString();
    }

    @Test
    public void launchCopiesRemoteConfigAndOpensHomeAfterTenSecondsThenFive() {
        // A stored bke that the blank remote value must not replace.
        prefs.edit().putString("bke", "stored").commit();
        System.setProperty("remoteconfig.uk", "{}");
        System.setProperty("remoteconfig.uken", "{\"lang\":\"en\"}");
        // srv and hash are expected in preferences exactly as given.
        System.setProperty("remoteconfig.srv", "c3J2");
        System.setProperty("remoteconfig.hash", "aGFzaA");
        System.setProperty("remoteconfig.bke", " ");
        // The first launch holds the splash for 10000 ms and a later one for 5000 ms; each is
        // checked 100 ms before its end and again at it.
        for (long wait : new long[] {10000, 5000}) {
            SplashActivity splash = launch();
            idle(wait - 100);
            // The app is still on the splash 100 ms before the end.
            assertNull(shadowOf(splash).getNextStartedActivity());
            idle(100);
            assertEquals(MainActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // The raw strings are stored as mainStr and mainStrkey for MySetting to apply.
        assertEquals("{}", prefs.getString("mainStr", null));
        assertEquals("{\"lang\":\"en\"}", prefs.getString("mainStrkey", null));
        assertEquals("c3J2", prefs.getString("srv", null));
        assertEquals("aGFzaA", prefs.getString("hash", null));
        // A blank remote bke leaves the stored value in place.
        assertEquals("stored", prefs.getString("bke", null));
    }

    @Test
    public void debuggableLaunchSwitchesToTestAds() {
        // AType 2 and ABan 0 stay as stored while the build isn't debuggable.
        prefs.edit().putInt("AType", 2).putInt("ABan", 0).commit();
        launch();
        assertEquals(2, prefs.getInt("AType", 0));
        // Marking the app debuggable makes the next launch overwrite the ad settings.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        launch();
        // The debuggable launch switches to ad type 4, sets the banner and rewarded units asserted
        // below, turns AInt and ABan on and turns ModeRewarded off.
        assertEquals(4, prefs.getInt("AType", 0));
        assertEquals("ca-app-pub-3940256099942544/6300978111", prefs.getString("ABanner", null));
        assertEquals("ca-app-pub-3940256099942544/5224354917", prefs.getString("ARewarded2", null));
        assertEquals(1, prefs.getInt("AInt", 0));
        assertEquals(1, prefs.getInt("ABan", 0));
        assertEquals(0, prefs.getInt("ModeRewarded", 1));
    }

    @Test
    public void consentFormShowsOnceAndAdsLoadEvenWhenTheRequestFails() {
        // A native unit, so each launch tries to load a native ad.
        prefs.edit().putString("ANative", "unit").commit();
        SplashActivity first = launch();
        // On the first launch the consent form is loaded, and the flow ends with consent checked
        // and the ad loaded.
        assertNotNull(first.consentForm);
        assertTrue(first.consentChecked);
        assertNotNull(AdManager.nativeAd);
        SplashActivity later = launch();
        // A later launch loads no form, yet still ends with consent checked and the ad loaded.
        assertNull(later.consentForm);
        assertTrue(later.consentChecked);
        assertNotNull(AdManager.nativeAd);
        // With no active network the consent request fails, and the failure path still checks
        // consent and loads the ad.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SplashActivity offline = launch();
        assertTrue(offline.consentChecked);
        assertNotNull(AdManager.nativeAd);
    }

    @Test
    public void loadAdsLoadsTheAdsThatTheSettingsAskFor() {
        // Type 4 with an interstitial unit asks for both kinds of ad.
        prefs.edit().putString("ANative", "native-unit").putInt("AType", 4).putString("AInterstitial", "inter-unit").commit();
        launch();
        // The loaded native ad's headline carries the unit name.
        assertEquals("Ad native-unit", AdManager.nativeAd.getHeadline());
        InterstitialAd loaded = AdManager.interstitialAd;
        assertNotNull(loaded);
        launch();
        // With an interstitial already held, a second launch keeps that same one instead of
        // replacing it.
        assertSame(loaded, AdManager.interstitialAd);
        AdManager.interstitialAd = null;
        // A blank native unit and type 3 ask for neither ad.
        prefs.edit().putString("ANative", " ").putInt("AType", 3).commit();
        launch();
        assertNull(AdManager.nativeAd);
        assertNull(AdManager.interstitialAd);
    }

    @Test
    public void settingsStoreTheServersAndTheLanguageKeysWin() {
        // The language-specific config sets ANative, which SERVERS also sets to another value.
        System.setProperty("remoteconfig.uken", "{\"ANative\":\"english-native\"}");
        home(SERVERS);
        // Both servers are stored, and the first link is saved through LocalDatabase.
        assertEquals(2, prefs.getInt("count", 0));
        assertEquals("conf0", prefs.getString("link0", null));
        assertEquals("de Berlin 2 u1 p1 conf1", prefs.getString("flag1", null) + " " + prefs.getString("city1", null) + " "
                + prefs.getInt("type1", 0) + " " + prefs.getString("user1", null) + " " + prefs.getString("pass1", null) + " " + prefs.getString("link1", null));
        assertEquals(3, prefs.getInt("AType", 0));
        // The language-specific value replaced the one from SERVERS, while AType from SERVERS
        // stays 3.
        assertEquals("english-native", prefs.getString("ANative", null));

        prefs.edit().clear().commit();
        System.clearProperty("remoteconfig.uken");
        // Unparsable settings still open the home screen but store no servers.
        assertNotNull(home("not json"));
        assertFalse(prefs.contains("count"));
    }

    @Test
    public void homeScreenShowsTheSelectedServerAndTheVpnState() {
        HomeFragment home = home(SERVERS);
        // With nothing selected, the first server shows: its flag's name and its lowercased city.
        assertEquals("United Kingdom - london", HomeFragment.countryNameText.getText().toString());
        assertEquals(R.drawable.gb, shadowOf(HomeFragment.flagImage.getDrawable()).getCreatedFromResId());
        // There is no VPN network, so the button asks to connect.
        assertEquals("Tap to connect.", home.statusText.getText().toString());
        vpn(true);
        // A home screen built while a VPN network is up shows the disconnect text.
        assertEquals("Tap to disconnect.", home(SERVERS).statusText.getText().toString());
    }

    @Test
    public void choosingAServerShowsItAndKeepsIt() {
        home(SERVERS);
        // The country row opens the picker built by ChooseCountryListener.
        main.get().findViewById(R.id.ll_Choose_country).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("United Kingdom - london", dialog.getItems()[0].toString());
        assertEquals("Germany - berlin", dialog.getItems()[1].toString());
        // Picking the second server stores index 1 and shows that server on the row.
        dialog.clickOnItem(1);
        assertEquals(1, prefs.getInt("selected", 0));
        assertEquals("Germany - berlin", HomeFragment.countryNameText.getText().toString());
        // The flag image ends up empty for this flag.
        assertNull(HomeFragment.flagImage.getDrawable());
        home(SERVERS);
        // A new home screen shows the stored choice.
        assertEquals("Germany - berlin", HomeFragment.countryNameText.getText().toString());
    }

    @Test
    public void tapAsksForVpnConsentThenConnectsTheServerOfEachType() throws Exception {
        HomeFragment home = home(SERVERS);
        // A non-null prepare intent makes the app ask the user for VPN permission.
        ShadowVpnService.setPrepareResult(new Intent("prepare"));
        // A cancelled request leaves the button unchanged and the next tap asks again; the
        // accepted request starts the connection.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            assertEquals("Tap to connect.", home.statusText.getText().toString());
            main.get().findViewById(R.id.connect_layout).performClick();
            Intent ask = shadowOf(main.get()).getNextStartedActivityForResult().intent;
            assertEquals("prepare", ask.getAction());
            shadowOf(main.get()).receiveResult(ask, result, null);
        }
        assertEquals("Connecting...", home.statusText.getText().toString());
        // Type 1 starts the first server with its user, pass and stored link as the config.
        assertTrue(printed(), printed().contains("startVpn United Kingdom user=u0 pass=p0 config=conf0\n"));

        // Type 0 uses the stored link directly as the config.
        prefs.edit().putInt("type0", 0).putString("link0", "plain").commit();
        home.connect();
        assertTrue(printed().contains("config=plain\n"));

        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("fetched"));
        server.start();
        // With a hash set and a link to the mock server, connecting fetches the config over HTTP.
        prefs.edit().putString("hash", "bGF0").putString("link0", "http://127.0.0.1:" + server.getPort() + "/cfg_@token2_3").commit();
        home.connect();
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        // The request path and the vpn-lat header that the fetch is expected to send.
        assertEquals("/cfg", request.getPath());
        assertEquals("lat", request.getHeader("vpn-lat"));
        assertEquals("okhttp/3.12.1", request.getHeader("User-Agent"));
        // The fetch finishes off the main thread, so await idles the looper until the fetched body
        // is used as the config.
        await(() -> printed().contains("config=fetched\n"));
        // The fetched body is kept under link3.
        assertEquals("fetched", prefs.getString("link3", null));
        server.shutdown();
        // With the server shut down the fetch fails, and link3 becomes empty.
        home.connect();
        await(() -> "".equals(prefs.getString("link3", null)));

        // Type 5: nothing is started, and the status stays Connecting.
        prefs.edit().putInt("type0", 5).commit();
        printed.reset();
        home.connect();
        // Gives any background attempt time to print before checking that it didn't.
        Thread.sleep(100);
        assertFalse(printed().contains("startVpn"));
        assertEquals("Connecting...", home.statusText.getText().toString());
    }

    @Test
    public void buttonFollowsTheVpnStatus() {
        HomeFragment home = home(SERVERS);
        // Each second the timer reads the network state and sets the button.
        vpn(true);
        idle(1000);
        assertEquals("Tap to disconnect.", home.statusText.getText().toString());
        vpn(false);
        // A long idle: the button must still follow the network after many ticks.
        idle(16000);
        assertEquals("Tap to connect.", home.statusText.getText().toString());
        vpn(true);
        idle(1000);
        assertEquals("Tap to disconnect.", home.statusText.getText().toString());
        vpn(false);
        prefs.edit().putInt("type0", 5).commit();
        // While connecting, a VPN that is down doesn't reset the status, because CountdownTimer
        // shows disconnected only when the fragment isn't connecting.
        home.connect();
        idle(1000);
        assertEquals("Connecting...", home.statusText.getText().toString());
    }

    @Test
    public void trafficBroadcastsUpdateTheTextWhileResumed() {
        HomeFragment home = home(SERVERS);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Leading spaces in the byte extras are dropped on display.
        broadcasts.sendBroadcastSync(new Intent("connectionState").putExtra("byteIn", " 1.5KB - 2KB/s").putExtra("byteOut", " 0.3KB - 1KB/s"));
        assertEquals("1.5KB - 2KB/s", home.downloadText.getText().toString());
        assertEquals("0.3KB - 1KB/s", home.uploadText.getText().toString());
        // Missing extras show the zero default.
        broadcasts.sendBroadcastSync(new Intent("connectionState"));
        assertEquals("0.0KB - 0KB/s", home.downloadText.getText().toString());
        // Once paused, broadcasts no longer change the text.
        main.pause();
        broadcasts.sendBroadcastSync(new Intent("connectionState").putExtra("byteIn", " 9KB"));
        assertEquals("0.0KB - 0KB/s", home.downloadText.getText().toString());
    }

    @Test
    public void homeScreenShowsTheNativeAdThatTheSplashLoaded() throws InterruptedException {
        // A native unit, so the splash loads an ad for the home screen to show.
        prefs.edit().putString("ANative", "native-unit").commit();
        HomeFragment home = home(SERVERS);
        // LoadImageRunnable polls off the main thread, so this waits for the post that fills the
        // ad frame.
        await(() -> home.initialized);
        assertEquals("Ad native-unit", ((TextView) home.adLayout.findViewById(R.id.ad_headline)).getText().toString());
        // The ad's headline and call-to-action text are copied into the ad frame.
        assertEquals("Open native-unit", ((Button) home.adLayout.findViewById(R.id.ad_call_to_action)).getText().toString());
    }

    @Test
    public void tapWhileConnectedShowsTheInterstitialOnce() {
        // Type 4 with an interstitial unit makes the splash load an interstitial.
        prefs.edit().putInt("AType", 4).putString("AInterstitial", "inter-unit").commit();
        home(SERVERS);
        vpn(true);
        main.get().findViewById(R.id.connect_layout).performClick();
        // 399 ms after the tap the interstitial hasn't shown; it shows at 400 ms.
        idle(399);
        assertFalse(printed().contains("Interstitial"));
        idle(1);
        assertTrue(printed().contains("Interstitial inter-unit shown on MainActivity2"));
        // Showing the ad clears AdManager.interstitialAd.
        assertNull(AdManager.interstitialAd);
        printed.reset();
        // A second tap finds no interstitial and shows nothing.
        main.get().findViewById(R.id.connect_layout).performClick();
        idle(400);
        assertFalse(printed().contains("Interstitial"));
    }
}
