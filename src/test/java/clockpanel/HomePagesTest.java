/*
 * Starts the launcher activity under Robolectric and checks what its pager pages show and do: the
 * widget page's clock, toggles, brightness dialog and receivers; the clock page's time, app icons,
 * location line and search box; and the battery page's wave and readings. Most tests write
 * AppSettings values or set system-service shadows before calling start, because the pages read
 * them when they are made or resumed. Helpers such as v and click need start to have set launcher
 * first. The geocoder shadow gets its data from the test through static fields and holds back its
 * answer until the test releases it.
 */
package clockpanel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Robo.*;
import static android.media.AudioManager.*;
import static android.os.BatteryManager.*;

import android.Manifest;
import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.location.*;
import android.media.AudioManager;
import android.net.*;
import android.net.wifi.WifiManager;
import android.os.*;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import turbo.launcher.princessdolllauncher.PrincessDollClockThemeActivity;
import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.features.*;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;
import turbo.princessdolllauncher.wallpapar.PrincessDollWallpaperBgActivity;
import utils.AppSettings;

/** The launcher's pager pages as it shows them: widget page 0, clock/search page 1, battery page 2. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    /**
     * AppSettings writes made with this context go to the same default preferences that the
     * launcher reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<PrincessDollLauncherActivity> controller;
    private PrincessDollLauncherActivity launcher;

    @Implements(Geocoder.class)
    public static class ShadowFoundGeocoder {
        /**
         * Static, because Robolectric makes the shadow instance itself; the test can only pass
         * data to it through class fields.
         */
        static List<Address> found;
        static CountDownLatch gate;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) throws InterruptedException {
            // Blocks the geocoding worker thread until the test counts down, so the test can set
            // the line's text before the answer arrives.
            gate.await();
            return found;
        }
    }

    @Before
    public void setUp() {
        // Granted before every test, so launcher code that needs Bluetooth or location is not
        // refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void start() {
        // setup takes the activity through create, start and resume, so the pages exist before
        // idle() runs and any assertion is made.
        controller = Robolectric.buildActivity(PrincessDollLauncherActivity.class).setup();
        launcher = controller.get();
        idle();
    }

    private <T extends View> T v(int id) {
        // The return type is chosen at the call site; a view of another type fails with
        // ClassCastException where the result is assigned.
        return launcher.findViewById(id);
    }

    /** layoutTop of the page that holds the view with pageId. */
    private View top(int pageId) {
        View page = v(pageId);
        // Climbs from the view to the page root, the pager's direct child, so the search below
        // stays within that page; pageId must lie inside the pager.
        while (page.getParent() != v(R.id.pagerView))
            page = (View) page.getParent();
        return page.findViewById(R.id.layoutTop);
    }

    @SuppressWarnings("unchecked")
    private <T> T sys(String name) {
        // The unchecked cast lets each caller name the manager type it expects.
        return (T) app.getSystemService(name);
    }

    private void click(int id) {
        // idle() follows the click, so assertions come after the click has been handled.
        v(id).performClick();
        idle();
    }

    private static int res(Drawable drawable) {
        // Robolectric remembers the resource id a drawable was loaded from, which lets a test
        // compare drawables by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int icon(int id) {
        return res(((ImageView) v(id)).getDrawable());
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private String started() {
        // Takes the next started intent off the queue, so each call looks at one launch. It gives
        // the class name for an explicit intent, otherwise the action, and null when nothing was
        // started.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    private static boolean near(float a, float b) {
        // Angle difference folded into -180..180; +540 keeps it positive, since Java's % keeps the
        // sign. For 359.5 and 0.2: 359.3 becomes 899.3, then 179.3, then -0.7, so the result is
        // true.
        return Math.abs(((a - b) % 360 + 540) % 360 - 180) < 1;
    }

    @Test
    public void widgetClockShowsChosenThemeAtTheTimeAndIconsOpenSettingScreens() throws Exception {
        // The theme is stored before start, so the clock must take these four drawables when the
        // page is made.
        int[] theme = {R.drawable.c2, R.drawable.h2, R.drawable.m2, R.drawable.s2};
        AppSettings.setClockColor(theme[0], app);
        AppSettings.setHourHand(theme[1], app);
        AppSettings.setMinuteHand(theme[2], app);
        AppSettings.setSecondHand(theme[3], app);
        start();
        View clock = v(R.id.Analogclock);
        String[] parts = {"dial", "hourHand", "minuteHand", "secondHand"};
        for (int i = 0; i < 4; i++)
            assertEquals(parts[i], theme[i], res(ReflectionHelpers.<Drawable>getField(clock, parts[i])));
        final List<Float> turns = new ArrayList<Float>();
        // Not within two seconds of the hour, where the minute hand's turn is 0 (not drawn as a turn)
        while ((Calendar.getInstance().get(Calendar.MINUTE) * 60 + Calendar.getInstance().get(Calendar.SECOND) + 2) % 3600 < 4)
            Thread.sleep(500);
        // Canvas.rotate with a pivot calls this one-argument rotate and skips a zero turn, so the
        // dial records nothing; the first entry is the hour hand and the second the minute hand.
        clock.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void rotate(float degrees) {
                turns.add(degrees);
            }
        });
        // At 3:20:30, minutes = 20.5, so the minute hand is at 123 degrees and the hour hand at
        // 100.25. The 1-degree tolerance covers a second passing between drawing and reading the
        // time.
        Calendar now = Calendar.getInstance();
        float minutes = now.get(Calendar.MINUTE) + now.get(Calendar.SECOND) / 60f;
        assertTrue(turns.toString(), near(turns.get(0), (now.get(Calendar.HOUR) + minutes / 60f) * 30));
        assertTrue(turns.toString(), near(turns.get(1), minutes * 6));

        // icons and screens are parallel arrays; each click must start exactly the screen at the
        // same index.
        int[] icons = {R.id.imageViewWallpapar, R.id.imageViewclock, R.id.imageViewTheme,
                R.id.imageViewTransitionSelection, R.id.imageViewFontSelection, R.id.imageViewFontColorSelection};
        Class<?>[] screens = {PrincessDollWallpaperBgActivity.class, PrincessDollClockThemeActivity.class,
                PrincessDollThemeSelectionActivity.class, PrincessDollTransitionSelectionActivity.class,
                PrincessDollFontSelectionActivity.class, PrincessDollFontColorSelectionActivity.class};
        for (int i = 0; i < icons.length; i++) {
            click(icons[i]);
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void wifiBluetoothRingerIconsShowToggleAndFollowTheSystem() {
        WifiManager wifi = sys(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        start();
        assertEquals(R.drawable.bluetooth_on, icon(R.id.imageViewBlutooth));
        assertEquals(R.drawable.sound_normal, icon(R.id.imageViewSound));
        click(R.id.imageViewWifi);
        assertEquals(R.drawable.wifi_on, icon(R.id.imageViewWifi));
        assertTrue(wifi.isWifiEnabled());
        click(R.id.imageViewBlutooth);
        assertEquals(R.drawable.bluetooth_off, icon(R.id.imageViewBlutooth));
        assertFalse(bluetooth.isEnabled());

        // Wifi is reported disconnected, there is no mobile network, Bluetooth is on again and the
        // ringer is set to vibrate, all without the launcher's knowledge; only the broadcasts
        // below tell it.
        ConnectivityManager cm = sys(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(bluetooth).setEnabled(true);
        this.<AudioManager>sys(Context.AUDIO_SERVICE).setRingerMode(RINGER_MODE_VIBRATE);
        // The icons must follow these system broadcasts, not only the launcher's own clicks.
        for (String action : new String[]{"android.net.wifi.STATE_CHANGE", BluetoothAdapter.ACTION_STATE_CHANGED, RINGER_MODE_CHANGED_ACTION})
            app.sendBroadcast(new Intent(action));
        idle();
        assertEquals(R.drawable.wifi_off, icon(R.id.imageViewWifi));
        assertEquals(R.drawable.bluetooth_on, icon(R.id.imageViewBlutooth));
        assertEquals(R.drawable.sound_vibrate, icon(R.id.imageViewSound));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE"));
        idle();
        assertEquals(R.drawable.wifi_on, icon(R.id.imageViewWifi));

        ShadowBluetoothAdapter.setIsBluetoothSupported(false); // no adapter: the toggle does nothing
        click(R.id.imageViewBlutooth);
        assertEquals(R.drawable.bluetooth_on, icon(R.id.imageViewBlutooth));
    }

    @Test
    public void theWidgetPagesReceiverGoesWithItsViewAndNoReceiverOutlivesTheLauncher() {
        // Taken before start, so it holds only receivers that exist without the launcher; after
        // destroy the list must be back to exactly this.
        List<ShadowApplication.Wrapper> manifests = shadowOf(app).getRegisteredReceivers();
        start();
        ViewPager pager = v(R.id.pagerView);
        // Moving away from page 0 and back twice lets the pager drop and rebuild its view; only
        // one screen-state receiver may be left afterwards.
        for (int page : new int[]{3, 0, 3, 0}) {
            pager.setCurrentItem(page);
            idle();
        }
        assertEquals(1, shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof HomeWidgetFragment.ScreenStateReceiver).count());
        controller.pause().stop().destroy();
        assertEquals(manifests, shadowOf(app).getRegisteredReceivers());
    }

    @Test
    public void ringerAsksForPolicyAccessThenCyclesSkippingVibrateWithoutVibrator() {
        AudioManager audio = sys(Context.AUDIO_SERVICE);
        NotificationManager policy = sys(Context.NOTIFICATION_SERVICE);
        ShadowVibrator vibrator = shadowOf((Vibrator) sys(Context.VIBRATOR_SERVICE));
        // Without access to the notification policy, a click must open the access settings and
        // leave the ringer unchanged.
        shadowOf(policy).setNotificationPolicyAccessGranted(false);
        start();
        click(R.id.imageViewSound);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, started());
        assertEquals(RINGER_MODE_NORMAL, audio.getRingerMode());

        shadowOf(policy).setNotificationPolicyAccessGranted(true);
        vibrator.setHasVibrator(true);
        int[] modes = {RINGER_MODE_SILENT, RINGER_MODE_VIBRATE, RINGER_MODE_NORMAL};
        int[] icons = {R.drawable.sound_silent, R.drawable.sound_vibrate, R.drawable.sound_normal};
        for (int step = 0; step < 5; step++) {
            if (step == 3)
                vibrator.setHasVibrator(false);
            // Traced by step: 0 silent, 1 vibrate, 2 normal; with the vibrator gone at step 3,
            // normal goes to silent, and step 4 goes from silent straight to normal.
            int i = step < 3 ? step : step == 3 ? 0 : 2; // without a vibrator: silent, then normal
            click(R.id.imageViewSound);
            assertEquals(modes[i], audio.getRingerMode());
            assertEquals(icons[i], icon(R.id.imageViewSound));
        }
    }

    @Test
    public void brightnessDialogWritesSettingAndDropsValuesOutside0To255() {
        ContentResolver settings = app.getContentResolver();
        // The stored brightness of 100 must seed the dialog's seek bar.
        Settings.System.putInt(settings, Settings.System.SCREEN_BRIGHTNESS, 100);
        start();
        click(R.id.imageViewBrightness);
        SeekBar seek = ShadowDialog.getLatestDialog().findViewById(R.id.seek_bright);
        assertEquals(100, seek.getProgress());
        seek.setProgress(200);
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        HomeWidgetFragment widget = (HomeWidgetFragment) ((FragmentPagerAdapter) ((ViewPager) v(R.id.pagerView)).getAdapter()).getItem(0);
        // Values outside 0 to 255 must leave the stored 200 as it is.
        widget.setScreenBrightness(256);
        widget.setScreenBrightness(-1);
        assertEquals(200, Settings.System.getInt(settings, Settings.System.SCREEN_BRIGHTNESS, 0));
        // With the write-settings permission refused, a click must open the screen that grants it
        // rather than the dialog.
        shadowOf((AppOpsManager) sys(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.imageViewBrightness);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started());
    }

    @Test
    public void clockPageTimeOnMinuteTickAndIconsLaunchAppElseStorePageElseToast() {
        // checkActivities(true) makes starting an unresolvable intent throw
        // ActivityNotFoundException, as on a device. Two package names get launcher activities.
        shadowOf(app).checkActivities(true);
        for (String name : new String[]{"com.facebook.katana", "com.facebook.orca"})
            addLauncherActivity(name);
        // The third icon's package has no activity but its store page resolves; the fourth has
        // neither.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        start();
        int[] views = {R.id.textViewHour, R.id.textViewMinute, R.id.textViewDate};
        for (int id : views)
            ((TextView) v(id)).setText("");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idle();
        String[] formats = {"HH", "mm", "EEE, dd MMM"};
        for (int i = 0; i < views.length; i++)
            assertEquals(new SimpleDateFormat(formats[i], Locale.getDefault()).format(new Date()), text(views[i]));

        // The first two icons must start the activities registered above, the third the store page
        // by its URI, and the fourth nothing at all, showing a toast instead.
        click(R.id.imageViewFacebook);
        assertEquals("com.facebook.katana.Main", started());
        click(R.id.imageViewMessenger);
        assertEquals("com.facebook.orca.Main", started());
        click(R.id.imageViewWhatsApp);
        assertEquals(market.getData(), shadowOf(launcher).getNextStartedActivity().getData());
        click(R.id.imageViewTwitter);
        assertNull(started());
        assertEquals("Play Store not Installed!", ShadowToast.getTextOfLatestToast());
    }

    /** The location line once the geocoder, answering found, is done. */
    private TextView locationLine(boolean hasFix, Address... found) throws InterruptedException {
        // Only latitude is set; hasFix decides whether the location manager has any last known
        // location.
        Location fix = new Location("gps");
        fix.setLatitude(51.5);
        shadowOf((LocationManager) sys(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", hasFix ? fix : null);
        ShadowFoundGeocoder.found = Arrays.asList(found);
        ShadowFoundGeocoder.gate = new CountDownLatch(1);
        start();
        TextView line = v(R.id.textViewLocation);
        // Set while the geocoder is still held at the gate, so a change can come only from the
        // lookup's answer.
        line.setText("before");
        ShadowFoundGeocoder.gate.countDown();
        // Without a fix the test waits for no change and only checks visibility.
        if (hasFix)
            poll(() -> !"before".equals(line.getText().toString()));
        return line;
    }

    @Test
    @Config(shadows = ShadowFoundGeocoder.class)
    public void locationLineShowsAddressIsBlankWithoutOneAndHidesWithoutFix() throws Exception {
        // Two address lines must show joined by ", ".
        Address address = new Address(Locale.UK);
        address.setAddressLine(0, "1 Main Street");
        address.setAddressLine(1, "London");
        TextView line = locationLine(true, address);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("1 Main Street, London", line.getText().toString());
        assertEquals("", locationLine(true).getText().toString()); // message what 0
        assertEquals(View.GONE, locationLine(false).getVisibility());
    }

    @Test
    public void searchBoxOpensWebSearchForItsTextAndEmptyDoesNothing() {
        start();
        // Empty search text must start nothing.
        click(R.id.imageViewSearch);
        assertNull(started());
        ((TextView) v(R.id.editTextSearch)).setText("cats & dogs");
        click(R.id.imageViewSearch);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("cats & dogs", search.getStringExtra(SearchManager.QUERY));
        EditText field = v(R.id.editTextSearch);
        field.requestFocus();
        // DEL on the field must leave the focus in it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertTrue(field.isFocused());
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.performClick(); // to type the next query
        assertEquals(InputType.TYPE_CLASS_TEXT, field.getInputType());
    }

    private void battery(int level, int plugged, int health) {
        // Sticky, so launcher code registering after this broadcast still gets it. Scale 100 makes
        // level a percent; a temperature of 305 tenths means 30.5°C, which is 86.90°F, and 4200 mV
        // means 4.2 V.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(EXTRA_LEVEL, level)
                .putExtra(EXTRA_SCALE, 100).putExtra(EXTRA_PLUGGED, plugged)
                .putExtra(EXTRA_HEALTH, health).putExtra(EXTRA_TEMPERATURE, 305)
                .putExtra(EXTRA_VOLTAGE, 4200).putExtra(EXTRA_TECHNOLOGY, "Li-ion"));
        idle();
    }

    @Test
    public void batteryPageFillsToLevelWithHealthTemperatureVoltageChargingTime() {
        // A 40 % battery on USB must read as charging, with a time left of "02 H 12 M".
        battery(40, BATTERY_PLUGGED_USB, BATTERY_HEALTH_GOOD);
        start();
        View wave = v(R.id.waveLoadingView);
        assertEquals(40, (int) ReflectionHelpers.getField(wave, "progressValue"));
        assertEquals("CHARGING", ReflectionHelpers.getField(wave, "centerTitle"));
        assertEquals("CHARGING TIME LEFT", text(R.id.batteryPercentLabel));
        assertEquals("02 H 12 M", text(R.id.batteryPercentValues));
        assertEquals("GOOD", text(R.id.healthValue));
        assertEquals("30.5°C / 86.90°F", text(R.id.tempratureValue));
        assertEquals("4.2 V", text(R.id.voltageValue));
        assertEquals("Li-ion", text(R.id.technologyValue));
        // Unplugged, the title becomes the percent and the label changes to battery time.
        battery(55, 0, BATTERY_HEALTH_GOOD);
        assertEquals(55, (int) ReflectionHelpers.getField(wave, "progressValue"));
        assertEquals("55 %", ReflectionHelpers.getField(wave, "centerTitle"));
        assertEquals("BATTERY TIME", text(R.id.batteryPercentLabel));
        // Full with power connected must read COMPLETE with zero time left.
        battery(100, 0, BATTERY_HEALTH_GOOD);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertEquals("COMPLETE", ReflectionHelpers.getField(wave, "centerTitle"));
        assertEquals("00 H 00 M", text(R.id.batteryPercentValues));
    }

    @Test
    public void batteryHealthNames() {
        start();
        int[] healths = {BATTERY_HEALTH_DEAD, BATTERY_HEALTH_GOOD, BATTERY_HEALTH_COLD,
                BATTERY_HEALTH_OVERHEAT, BATTERY_HEALTH_OVER_VOLTAGE, BATTERY_HEALTH_UNKNOWN};
        // Unknown health must show an empty text.
        String[] names = {"DEAD", "GOOD", "COLD", "OVERHEAT", "OVER VOLTAGE", ""};
        for (int i = 0; i < healths.length; i++) {
            battery(50, 0, healths[i]);
            assertEquals(names[i], text(R.id.healthValue));
        }
    }

    @Test
    public void onResumePagesTakeChosenColourFontAndIconShape() {
        int[] texts = {R.id.textViewOne, R.id.textViewHour, R.id.healthValue};
        // Defaults: a translucent black top band and white text on each of the three pages.
        start();
        for (int id : texts) {
            assertEquals(0x66000000, ((ColorDrawable) top(id).getBackground()).getColor());
            assertEquals(Color.WHITE, ((TextView) v(id)).getCurrentTextColor());
        }
        AppSettings.setThemeColor(Color.RED, app);
        AppSettings.setFont("serif", app);
        AppSettings.setThemeSelection(1, app);
        // The new choices must take effect on resume, without restarting the activity.
        controller.pause().resume();
        idle();
        for (int id : texts) {
            assertEquals(Color.RED, ((ColorDrawable) top(id).getBackground()).getColor());
            assertEquals(0.3f, top(id).getAlpha(), 0.001f);
            assertEquals(Color.RED, ((TextView) v(id)).getCurrentTextColor());
        }
        // the battery page takes the font when it is made, not on resume
        for (int i = 0; i < 2; i++)
            assertEquals(Typeface.create("serif", Typeface.NORMAL), ((TextView) v(texts[i])).getTypeface());
        // Icon shape 1 must give the round background.
        assertEquals(R.drawable.ic_test_circle, res(v(R.id.rvclock).getBackground()));
        assertEquals(R.drawable.ic_test_circle, res(v(R.id.rvfacebook).getBackground()));
        // -1 equals Color.WHITE, and the top band must return to full opacity.
        AppSettings.setThemeColor(-1, app); // back to the default look, unfaded
        controller.pause().resume();
        idle();
        for (int id : texts)
            assertEquals(1f, top(id).getAlpha(), 0.001f);
    }
}
