/*
 * Drives the home launcher activity under Robolectric and checks how it loads, pages and launches
 * the installed apps. start() builds the activity, then blocks until the icon cache lists enough
 * names and the queued icon work is drained, so every assertion sees a finished load. Tests then
 * read the activity's static appPages and installedApps, its views, the taskbar packages stored in
 * AppSettings, and the intents the shadow application records as started. send() and click()
 * follow each broadcast or tap with idle(), so the main looper has run the launcher's reaction
 * before anything is checked.
 */
package turbo.princessdolllauncher.fragment;

import static org.junit.Assert.*;
import static android.view.KeyEvent.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Robo.drainIconTasks;
import static testing.Robo.idle;
import static testing.Robo.install;
import static testing.Robo.waitFor;
import static turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity.*;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;
import java.util.stream.Collectors;

import clockpanel.BatteryFragment;
import clockpanel.HomeWidgetFragment;
import clockpanel.LayoutThreeFragment;
import icon.IconRenderer;
import model.AppInfo;
import model.IconCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.receiver.AppInstallReceiver;
import utils.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept as a field so a test can drive lifecycle steps such as pause and resume after start().
     */
    private ActivityController<PrincessDollLauncherActivity> controller;
    private PrincessDollLauncherActivity launcher;

    /** Launchable apps "App from".."App to-1" (this app's own splash is one more). */
    private void installNumbered(int from, int to) {
        for (int i = from; i < to; i++) install("com.test.app" + i, "App " + i);
    }

    /** Starts the launcher; waits until its worker loaded the n apps and saved their icons. */
    private void start(int n) throws Exception {
        controller = Robolectric.buildActivity(PrincessDollLauncherActivity.class).setup();
        launcher = controller.get();
        // A new IconCache is built on each poll, so each check reads the names saved so far rather
        // than one snapshot.
        waitFor(() -> new IconCache(app).names.size() >= n);
        // Icon tasks queued after the count was reached would otherwise still be running when the
        // assertions read the cache.
        drainIconTasks();
    }

    private void send(Intent broadcast) throws Exception {
        app.sendBroadcast(broadcast);
        // The receiver and the launcher's reload run on the main looper, so they happen only once
        // it is idled; the reload can queue icon saves, hence the drain.
        idle();
        drainIconTasks();
    }

    private static List<Integer> pageSizes() {
        // For example, 45 loaded apps at 20 per page give [20, 20, 5].
        return appPages.stream().map(List::size).collect(Collectors.toList());
    }

    private static AppInfo app(String label) {
        for (AppInfo info : installedApps) if (info.label.equals(label)) return info;
        // Null means no loaded app has that label, which the broadcast test uses to confirm a
        // removal.
        return null;
    }

    private ViewPager pager() {
        return (ViewPager) launcher.findViewById(R.id.pagerView);
    }

    private Intent click(int id) {
        launcher.findViewById(id).performClick();
        idle();
        // Null when the tap started nothing, as in the fallback test with no browser.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensAtPage1OfFourAndAPageChangeClearsSearchAndHidesTitle() throws Exception {
        start(1);
        ViewPager pager = pager();
        // Four pages with page 1 current, so the launcher opens on the home page, not on the
        // widget page at index 0.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Class<?>[] pages = {HomeWidgetFragment.class, HomeFragment.class, BatteryFragment.class, LayoutThreeFragment.class};
        for (int i = 0; i < 4; i++) assertTrue(pages[i].isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(i)));
        launcher.searchFragment.searchEditText.setText("cat");
        launcher.titleView.setVisibility(View.VISIBLE);
        // Changing pages fires the pager's page-change handling; idle() lets it run before search
        // text and title are checked.
        pager.setCurrentItem(2);
        idle();
        assertEquals("", launcher.searchFragment.searchEditText.getText().toString());
        assertEquals(View.GONE, launcher.titleView.getVisibility());
    }

    @Test
    public void loadAppsFillsPagesOf20TakesCachedIconsRemembersTaskbarAppsAndSavesIcons() throws Exception {
        for (String label : new String[]{"Phone", "Contacts", "Messages", "Browser"}) install("com.test." + label, label);
        installNumbered(0, 40);
        // Saving Phone's icon under its label beforehand makes the loader read it back from the
        // cache, while Contacts keeps the package manager's drawable.
        new IconRenderer().saveIcon(app, "Phone", app.getDrawable(R.drawable.phone));
        // 4 named apps plus App 0..App 39 make 44, and the launcher's own splash entry makes 45.
        start(45);
        assertEquals(List.of(20, 20, 5), pageSizes());
        assertEquals(45, installedApps.size());
        assertTrue(app("Phone").icon instanceof BitmapDrawable); // read back from the icon cache
        assertFalse(app("Contacts").icon instanceof BitmapDrawable); // the package manager's icon
        assertEquals(List.of("com.test.Phone", "com.test.Contacts", "com.test.Messages", "com.test.Browser"),
                List.of(AppSettings.getPhonePackage(app), AppSettings.getContactsPackage(app),
                        AppSettings.getMessagesPackage(app), AppSettings.getBrowserPackage(app)));
        List<String> names = new IconCache(app).names;
        // Every loaded label ends up in the cache, so an icon was saved for each app.
        for (AppInfo info : installedApps) assertTrue(info.label, names.contains(info.label));
    }

    @Test
    public void pagesSplitAt20() throws Exception {
        // 19 numbered apps plus the launcher's own entry fill exactly one page of 20.
        installNumbered(0, 19);
        start(20);
        assertEquals(List.of(20), pageSizes());
        installNumbered(19, 20);
        // The theme update reloads the apps, and the 21st one spills onto a second page of 1.
        send(new Intent(THEME_UPDATE_ACTION));
        assertEquals(List.of(20, 1), pageSizes());
    }

    @Test
    public void taskbarAppsMatchLabelsIgnoringCaseOrChromeAndOnlyTheFirstIsKept() throws Exception {
        install("com.android.chrome", "Chrome");
        install("com.test.internet", "Internet");
        install("com.test.phone1", "PHONE");
        install("com.test.phone2", "phone");
        install("com.test.sms", "Messages app");
        start(6);
        // Both Chrome's package and the "Internet" label qualify as browser, so the expected
        // winner is taken from the load order rather than fixed.
        assertEquals(first("com.android.chrome", "com.test.internet"), AppSettings.getBrowserPackage(app));
        // "PHONE" and "phone" both match regardless of case; only the one loaded first is stored.
        assertEquals(first("com.test.phone1", "com.test.phone2"), AppSettings.getPhonePackage(app));
        // "Messages app" only contains the word, so no messages package is stored and the setting
        // stays empty.
        assertEquals("", AppSettings.getMessagesPackage(app));
    }

    /** The one that loadApps met first. */
    private static String first(String a, String b) {
        // Returns whichever of the two packages comes earlier in installedApps, or null if neither
        // was loaded.
        for (AppInfo info : installedApps)
            if (info.packageName.equals(a) || info.packageName.equals(b)) return info.packageName;
        return null;
    }

    @Test
    public void taskbarOpensDialerRememberedAppsAndAllApps() throws Exception {
        install("com.test.contacts", "Contacts");
        install("com.test.messages", "Messages");
        install("com.test.net", "Internet");
        start(4);
        // With no phone app installed, slot 1 still starts a dial intent.
        assertEquals(Intent.ACTION_DIAL, click(R.id.taskbar_1).getAction());
        assertEquals("com.test.contacts", click(R.id.taskbar_2).getComponent().getPackageName());
        assertEquals("com.test.messages", click(R.id.taskbar_3).getComponent().getPackageName());
        assertEquals("com.test.net", click(R.id.taskbar_4).getComponent().getPackageName());
        // Slot 5 opens the all-apps screen with the enter animation checked below.
        assertEquals(PrincessDollAllAppsActivity.class.getName(), click(R.id.taskbar_5).getComponent().getClassName());
        assertEquals(R.anim.transition_apps_enter, shadowOf(launcher).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void taskbarFallsBackWhenNoAppIsRemembered() throws Exception {
        start(1);
        Intent contacts = click(R.id.taskbar_2);
        // With nothing remembered, slot 2 falls back to viewing the contacts content URI.
        assertEquals(Intent.ACTION_VIEW, contacts.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, contacts.getData());
        assertEquals("vnd.android-dir/mms-sms", click(R.id.taskbar_3).getType());
        assertTrue(click(R.id.taskbar_4).getSelector().hasCategory(Intent.CATEGORY_APP_BROWSER));
        // From here the shadow only starts intents that some activity resolves, so the generic
        // browser intent fails, nothing is started and a toast is shown.
        shadowOf(app).checkActivities(true); // and no browser either
        assertNull(click(R.id.taskbar_4));
        assertEquals("Application not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageBroadcastsAndThemeUpdateReloadTheApps() throws Exception {
        // Confirms the manifest declares AppInstallReceiver, the receiver the package broadcasts
        // pass through.
        assertNotNull(app.getPackageManager().getReceiverInfo(new ComponentName(app, AppInstallReceiver.class), 0));
        start(1);
        install("com.test.added", "Added");
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.added")));
        assertNotNull(app("Added"));
        // The activity and the package are removed before the removal broadcast, so the reload no
        // longer finds the app.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.test.added", "com.test.added.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.test.added");
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.added")));
        assertNull(app("Added"));
        install("com.test.themed", "Themed");
        send(new Intent(THEME_UPDATE_ACTION));
        assertNotNull(app("Themed"));
    }

    @Test
    public void installActionsCountAsInstallAndAnyOtherAsUninstall() {
        String in = INSTALL_RECEIVER_ACTION, out = UNINSTALL_RECEIVER_ACTION;
        // Each row pairs an incoming package action with the launcher action the receiver must
        // send for it; CHANGED shows that any other action counts as uninstall.
        String[][] cases = {{Intent.ACTION_PACKAGE_ADDED, in}, {Intent.ACTION_PACKAGE_INSTALL, in},
                {Intent.ACTION_PACKAGE_REMOVED, out}, {Intent.ACTION_PACKAGE_CHANGED, out}};
        for (String[] c : cases) {
            new AppInstallReceiver().onReceive(app, new Intent(c[0]));
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // The last recorded broadcast is the one the receiver just sent; c[0] names the
            // failing case in the message.
            assertEquals(c[0], c[1], sent.get(sent.size() - 1).getAction());
        }
    }

    @Test
    public void systemKeysClearSearchReturnToPage1AndRedrawTaskbar() throws Exception {
        start(1);
        int[] keys = {KEYCODE_HOME, KEYCODE_POWER, KEYCODE_BACK, KEYCODE_MENU, KEYCODE_SEARCH};
        for (int key : keys) {
            // State is dirtied again for each key, so every key is checked starting from page 3
            // with text typed and the title shown.
            pager().setCurrentItem(3);
            launcher.searchFragment.searchEditText.setText("cat");
            launcher.titleView.setVisibility(View.VISIBLE);
            Object icon = launcher.phoneIcon.getDrawable();
            // False leaves the key to the system, while the launcher still resets its state.
            assertFalse(launcher.onKeyDown(key, new KeyEvent(ACTION_DOWN, key)));
            assertEquals(1, pager().getCurrentItem());
            assertEquals("", launcher.searchFragment.searchEditText.getText().toString());
            assertEquals(View.GONE, launcher.titleView.getVisibility());
            // A new phone icon drawable shows the taskbar was redrawn.
            assertNotSame(icon, launcher.phoneIcon.getDrawable());
        }
        pager().setCurrentItem(3);
        // A key outside the list changes nothing and stays on page 3.
        assertFalse(launcher.onKeyDown(KEYCODE_VOLUME_UP, new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_UP))); // left to the system
        assertEquals(3, pager().getCurrentItem());
    }

    @Test
    public void resumeAppliesLabelColourFontAndTransition() throws Exception {
        // Settings are stored before start() so the first resume already applies them.
        AppSettings.setThemeColor(Color.RED, app);
        AppSettings.setFont("serif", app);
        AppSettings.setTransition(7, app); // RotateUpTransformer: a neighbour page turns by 15 degrees
        start(1);
        assertEquals(Color.RED, launcher.appsLabel.getCurrentTextColor());
        assertEquals(Typeface.create("serif", Typeface.NORMAL), launcher.phoneLabel.getTypeface());
        boolean turned = false;
        // Pager children include neighbour pages, so some child turned by 15 degrees shows the
        // transformer is in use.
        for (int i = 0; i < pager().getChildCount(); i++) turned |= Math.abs(pager().getChildAt(i).getRotation()) == 15f;
        assertTrue(turned);
        // A colour of -1 makes the next resume fall back to the white colour resource.
        AppSettings.setThemeColor(-1, app);
        controller.pause().resume();
        assertEquals(app.getResources().getColor(R.color.white), launcher.appsLabel.getCurrentTextColor());
    }

    @Test
    public void packageCheckFailsAtItsUnresolvedHostAndIsvalidStays1() throws Exception {
        // Seeded as 0 so that reading 1 afterwards shows the value was written during start.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("isvalid", 0).commit();
        start(1);
        assertTrue(PrincessDollLauncherActivity.isNetworkAvailable(app));
        // the HTTP client's worker (named after the url) ends
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().contains("api.example")));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("isvalid", -1));
    }

}
