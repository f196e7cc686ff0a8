/*
 * Robolectric tests for the splash and intro screens. A local HTTPS MockWebServer serves one reply
 * of @-separated fields, and the tests check which preferences the splash stores, what the
 * app-open manager receives and which activity it starts next. Connectivity, granted permissions,
 * window focus and the main looper's clock are set in each test to steer the splash down the intro
 * path, or down the launcher path with its wallpaper offer. serve has to run before the splash is
 * built, and stopServer undoes its JVM-wide trust settings after each test. The last test walks
 * the intro's three slides through to the splash.
 */
package turbo.launcher.princessdolllauncher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Robo.poll;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import common.NotificationPermissionSlide;
import common.StoragePermissionSlide;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import turbo.princessdolllauncher.constants.ApplicationLoader;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which trusts the test server through javax.net.ssl.trustStore
public class SplashIntroTest {
    /** The reply's flag fields. */
    private static final List<Integer> FLAGS = Arrays.asList(5, 6, 7, 8, 13, 14, 15, 16, 23, 25, 33, 34, 35, 37, 40, 43, 44);
    /**
     * The Robolectric application; its shadow grants permissions and queues the intents of
     * activities started from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences that the splash writes fetched settings and isBgSet into, read back
     * by the assertions.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Stays null in tests that never call serve, which stopServer allows for.
     */
    private MockWebServer server;

    /**
     * The trust-store properties are system-wide, so they are cleared after every test; otherwise
     * a later test would still trust this test's certificate or point at a deleted file.
     */
    @After
    public void stopServer() throws Exception {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        if (server != null) server.shutdown();
    }

    /** Answers at https://localhost:18443/ (base_url) with body, under a certificate only this test trusts. */
    private void serve(String body) throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        server = new MockWebServer();
        // The second argument is false, so the server speaks TLS directly rather than tunnelling
        // through a proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        // Only one response is queued, matching the single settings request that the tests expect.
        server.enqueue(new MockResponse().setBody(body));
        server.start(InetAddress.getByName("localhost"), 18443);
        // A PKCS12 store loaded with nulls starts empty, so the only entry it ever holds is this
        // test's certificate.
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("localhost", cert.certificate());
        // javax.net.ssl.trustStore names a file, so the store is written to a temporary one that
        // is removed when the JVM exits.
        File file = File.createTempFile("trusted", ".p12");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            // This password has to match the trustStorePassword property set below.
            trusted.store(out, "test".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "test");
    }

    /**
     * With no active network info the connectivity manager reports no connection, so the splash
     * should skip the fetch entirely.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void grant(String... permissions) {
        // The shadow records these as granted, so permission checks in the splash see them.
        shadowOf(app).grantPermissions(permissions);
    }

    private static ActivityController<PrincessDollSplashActivity> splash(boolean focus) {
        // setup drives the activity through create, start, resume and visible; focus is then
        // delivered separately, because the tests show the delayed step waiting until the window
        // has focus.
        return Robolectric.buildActivity(PrincessDollSplashActivity.class).setup().windowFocusChanged(focus);
    }

    /** Lets real time (for HTTP) and the main looper's clock pass until done. */
    private static void runUntil(BooleanSupplier done) throws Exception {
        // Fails the test when poll gives up before done turns true.
        assertTrue(poll(Duration.ofMillis(100), done));
    }

    private static void idleFor1s() {
        // Advances the paused main looper by one second and runs any posts that fall due, which is
        // how tests reach the splash's delayed step without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String started() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The splash finished and the intro was started. */
    private void assertIntroOpened(PrincessDollSplashActivity splash) {
        assertTrue(splash.isFinishing());
        assertEquals(PrincessDollAppIntroActivity.class.getName(), started());
    }

    @Test
    public void fetchedSettingsAreStoredUnderTheirKeysThenTheSplashGoesOn() throws Exception {
        // Forty-six fields; the flag indexes read "true" and every other field is padded with
        // spaces, e.g. field 1 is " v1 ", so the expected stored "v1" shows the splash trims
        // values.
        String[] fields = new String[46];
        for (int i = 0; i < 46; i++) fields[i] = FLAGS.contains(i) ? "true" : " v" + i + " ";
        // Joining 46 fields gives 45 separators.
        serve(String.join("@", fields));
        PrincessDollSplashActivity splash = splash(true).get();
        runUntil(splash::isFinishing);
        // takeRequest returns the one request the server recorded: a POST to /settings.php whose
        // form body names this package.
        RecordedRequest request = server.takeRequest();
        assertEquals("/settings.php", request.getPath());
        assertEquals("PName=turbo.launcher.princessdolllauncher", request.getBody().readUtf8());
        // Each key is paired with the field index it comes from, e.g. AppOpenId with field 39,
        // which holds " v39 ".
        String[] keys = {"isSplash", "ABanner", "FBNativeBanner", "BackNative", "Reward", "AdXFull", "AppOpenId", "AxNative", "MainNative"};
        int[] indexes = {0, 1, 12, 17, 20, 36, 39, 42, 45};
        for (int k = 0; k < keys.length; k++) assertEquals(keys[k], "v" + indexes[k], prefs.getString(keys[k], null));
        // These four preferences are expected true when their flag fields read "true".
        for (String flag : new String[]{"isABannerShow", "isFailLoad", "isShowAppOpen", "isAxNativeShow"})
            assertTrue(flag, prefs.getBoolean(flag, false));
        // The app-open manager should receive the same trimmed AppOpenId value.
        assertEquals("v39", ApplicationLoader.appOpenManager.getAppOpenId());
        assertIntroOpened(splash);
    }

    @Test
    public void emptyFieldsStoreTheirDefaultsAndOnlyTrueFlagsAreTrue() throws Exception {
        String[] fields = new String[46];
        // Blank fields, which trim to empty, should fall back to each setting's default.
        Arrays.fill(fields, " ");
        fields[5] = "yes";
        fields[6] = "TRUE";
        // It makes the reply end with "@", so the last field holds no characters at all rather
        // than a space.
        fields[45] = ""; // a trailing empty field
        serve(String.join("@", fields));
        // Starting from "old" shows that the splash overwrites the id rather than leaving it
        // alone.
        ApplicationLoader.appOpenManager.setAppOpenId("old");
        PrincessDollSplashActivity splash = splash(true).get();
        runUntil(splash::isFinishing);
        assertEquals("none", prefs.getString("isSplash", null));
        // Some defaults are string resources and others fixed words, so each is checked
        // separately.
        assertEquals(app.getString(R.string.Abanner), prefs.getString("ABanner", null));
        assertEquals(app.getString(R.string.appOpen), prefs.getString("AppOpenId", null));
        assertEquals("blank", prefs.getString("BackNative", null));
        assertEquals("nowatch", prefs.getString("Reward", null));
        assertEquals("none", prefs.getString("MainNative", null));
        // "yes" and "TRUE" in fields 5 and 6 should not count as true; only isAFullShow is
        // expected true here.
        assertFalse(prefs.getBoolean("isABannerShow", true));
        assertTrue(prefs.getBoolean("isAFullShow", false));
        assertFalse(prefs.getBoolean("isShowAppOpen", true));
        // The manager should get an empty id, not the resource default stored under AppOpenId.
        assertEquals("", ApplicationLoader.appOpenManager.getAppOpenId());
    }

    @Test
    public void aShortReplyStoresNothingAndTheSplashGoesOn() throws Exception {
        // Far fewer than 46 fields, so the splash should store none of them and carry on.
        serve("admob@unit@@");
        // Both permissions send the splash down the launcher path, whose wallpaper dialog gives
        // the test a button that commits the editor.
        grant(StoragePermissionSlide.PERMISSION, NotificationPermissionSlide.PERMISSION);
        PrincessDollSplashActivity splash = splash(true).get();
        runUntil(splash.dialog::isShowing);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.textViewGo).getVisibility());
        splash.dialog.findViewById(R.id.buttonAccept).performClick(); // commits the splash's editor
        // Once isBgSet is set, the editor has been committed; isSplash still missing proves no
        // fetched field was staged in it.
        runUntil(() -> prefs.getBoolean("isBgSet", false));
        assertFalse(prefs.contains("isSplash"));
    }

    @Test
    public void offlineOrWithNoAnswerTheStoredSettingsStayAndTheSplashGoesOn() throws Exception {
        // commit writes synchronously, so the value is in place before the splash starts.
        prefs.edit().putString("ABanner", "stored").commit();
        // No server is started here, so the connection to base_url fails and the splash must still
        // open the intro.
        PrincessDollSplashActivity noAnswer = splash(true).get(); // nothing listens at base_url
        runUntil(noAnswer::isFinishing);
        assertIntroOpened(noAnswer);
        offline();
        PrincessDollSplashActivity offline = splash(true).get();
        // Offline, no fetch is attempted, so one second of looper time is enough to reach the
        // intro.
        idleFor1s();
        assertIntroOpened(offline);
        // Neither the failed fetch nor the offline run touched the stored setting.
        assertEquals("stored", prefs.getString("ABanner", null));
    }

    @Test
    public void withPermissionsGoAndTheWallpaperOfferShowAndGoOpensTheLauncher() {
        offline();
        grant(StoragePermissionSlide.PERMISSION, NotificationPermissionSlide.PERMISSION);
        PrincessDollSplashActivity splash = splash(true).get();
        Button go = splash.findViewById(R.id.textViewGo);
        // The go button stays hidden until the one-second delay has passed.
        assertEquals(View.GONE, go.getVisibility());
        idleFor1s();
        assertEquals(View.VISIBLE, go.getVisibility());
        assertTrue(splash.dialog.isShowing());
        // On the launcher path the splash waits for the user instead of finishing on its own.
        assertFalse(splash.isFinishing());
        go.performClick();
        assertTrue(splash.isFinishing());
        // Tapping go finishes the splash and opens the launcher.
        assertEquals(PrincessDollLauncherActivity.class.getName(), started());
    }

    @Test
    public void theLauncherPathNeedsBothPermissionsAndFocusMayComeAfterTheDelay() {
        offline();
        // Only storage is granted, so once the delay has passed the splash should choose the intro
        // rather than the launcher.
        grant(StoragePermissionSlide.PERMISSION);
        ActivityController<PrincessDollSplashActivity> c = splash(false);
        // Without window focus, a second passes and nothing is started.
        idleFor1s();
        assertFalse(c.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Focus arrives after the delay, and the splash still moves on one second later.
        c.windowFocusChanged(true);
        idleFor1s();
        assertIntroOpened(c.get());
    }

    @Test
    public void wallpaperOfferCancelClosesItForThisVisitAndOkSetsTheBgWallpaper() throws Exception {
        offline();
        grant(StoragePermissionSlide.PERMISSION, NotificationPermissionSlide.PERMISSION);
        ActivityController<PrincessDollSplashActivity> c = splash(true);
        idleFor1s();
        // Cancel closes the offer without recording isBgSet or setting a wallpaper.
        c.get().dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(c.get().dialog.isShowing());
        assertFalse(prefs.contains("isBgSet"));
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Focus coming back in the same visit must not show the offer again.
        c.windowFocusChanged(true); // focus returns
        idleFor1s();
        assertFalse(c.get().dialog.isShowing());
        // A new splash activity counts as the next visit; with isBgSet still unset it offers the
        // wallpaper again.
        PrincessDollSplashActivity next = splash(true).get(); // the next visit offers it again
        idleFor1s();
        assertTrue(next.dialog.isShowing());
        next.dialog.findViewById(R.id.buttonAccept).performClick();
        // Accept sets the wallpaper off the main thread, so the test polls until isBgSet is
        // recorded.
        runUntil(() -> prefs.getBoolean("isBgSet", false));
        Bitmap set = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals("180x320", set.getWidth() + "x" + set.getHeight()); // res/drawable/bg.png's size
        // The progress dialog shown during the set has been dismissed once it is done.
        assertFalse(next.progressDialog.isShowing());
        // With isBgSet now true, a third visit shows go but no offer.
        PrincessDollSplashActivity again = splash(true).get();
        idleFor1s();
        assertEquals(View.VISIBLE, again.findViewById(R.id.textViewGo).getVisibility());
        assertFalse(again.dialog.isShowing());
    }

    @Test
    public void introShowsPermissionSlidesAndWelcomeThenRecordsDoneAndOpensTheSplash() {
        PrincessDollAppIntroActivity intro = Robolectric.buildActivity(PrincessDollAppIntroActivity.class).setup().get();
        Button next = intro.findViewById(R.id.introNext);
        List<String> titles = new ArrayList<>();
        // Three slides: the loop reads each slide's title before pressing next, and the third
        // press acts as DONE.
        for (int i = 0; i < 3; i++) {
            titles.add(((TextView) intro.findViewById(R.id.slideTitle)).getText().toString());
            // The button reads NEXT on the two permission slides and DONE on the last.
            assertEquals(i < 2 ? "NEXT" : "DONE", next.getText().toString());
            if (i < 2) { // a permission slide's button asks for its permission
                intro.findViewById(R.id.slideButton).performClick();
                // The storage slide asks for the storage permission first, then the notification
                // slide for its own.
                assertEquals(i == 0 ? StoragePermissionSlide.PERMISSION : NotificationPermissionSlide.PERMISSION,
                        shadowOf(intro).getLastRequestedPermission().requestedPermissions[0]);
            }
            next.performClick();
        }
        assertEquals(Arrays.asList("Storage", "Notifications", "Welcome"), titles);
        // Pressing DONE records introDone, finishes the intro and starts the splash again.
        assertTrue(prefs.getBoolean("introDone", false));
        assertTrue(intro.isFinishing());
        assertEquals(PrincessDollSplashActivity.class.getName(), started());
    }
}
