/*
 * Robolectric tests for the all-apps screen. Test packages are installed through Robo.install, a
 * launcher is started until its static appPages hold them, and then PrincessDollAllAppsActivity is
 * opened. The tests check pages and cells, what a tap launches (the app, the dialer, an uninstall
 * request or a toast), how keys leave uninstall mode and then close the screen, and how sort
 * reorders apps by label. The tests read the launcher's static installedApps and appPages lists
 * directly.
 */
package turbo.princessdolllauncher.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.Robo.idle;
import static testing.Robo.install;
import static testing.Robo.poll;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.view.*;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import model.AppInfo;
import turbo.launcher.princessdolllauncher.R;
import utils.AppSettings;

/** The all-apps screen, opened after the launcher has loaded the apps that the package manager knows. */
@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private PrincessDollAllAppsActivity screen;

    /** Installs a launchable app a label ("Sys..." a system app), lets the launcher load them, opens all apps. */
    private void open(String... labels) throws InterruptedException {
        for (String label : labels)
            install("test." + label.toLowerCase(Locale.ROOT), label, label.startsWith("Sys") ? ApplicationInfo.FLAG_SYSTEM : 0);
        open(labels.length);
    }

    /** Lets the launcher load the apps installed (n by the test), opens all apps. */
    private void open(int n) throws InterruptedException {
        // The controller is dropped; only the launcher's static lists are used afterwards.
        Robolectric.buildActivity(PrincessDollLauncherActivity.class).setup();
        // This app's own entry adds one, so loading is complete once more than n apps are counted.
        poll(() -> count(PrincessDollLauncherActivity.appPages) > n);
        screen = Robolectric.buildActivity(PrincessDollAllAppsActivity.class).setup().get();
        idle();
    }

    private static int count(List<ArrayList<AppInfo>> pages) {
        int n = 0;
        // Iterates a copy, so a change to the shared list during counting cannot break the loop.
        for (List<AppInfo> page : new ArrayList<ArrayList<AppInfo>>(pages))
            n += page.size();
        return n;
    }

    private ViewPager pager() {
        return screen.findViewById(R.id.pagerView);
    }

    /** Taps the app with the label on the first page; returns its position. */
    private int tap(String label) {
        // Searches only pager child 0, the first page.
        GridView grid = ((ViewGroup) pager().getChildAt(0)).findViewById(R.id.vgv);
        for (int pos = 0; pos < grid.getCount(); pos++)
            if (((AppInfo) grid.getItemAtPosition(pos)).label.equals(label)) {
                // A null view is passed, with position and id both set to pos; idle then runs
                // whatever the click posted.
                grid.performItemClick(null, pos, pos);
                idle();
                return pos;
            }
        throw new AssertionError(label);
    }

    @Test
    public void aPagePerLauncherPageOfIconsAndLabelsAndATapLaunchesWithItsPositionsAnimation() throws Exception {
        String[] labels = new String[20];
        for (int i = 0; i < 20; i++)
            labels[i] = i == 0 ? "Phone" : String.format(Locale.ROOT, "App%02d", i);
        // Page one holds 20 apps and page two the remaining one.
        open(labels); // with this app 21: pages of 20 and 1
        assertEquals(2, PrincessDollLauncherActivity.appPages.size());
        assertEquals(2, pager().getAdapter().getCount());
        GridView grid = ((ViewGroup) pager().getChildAt(0)).findViewById(R.id.vgv);
        assertEquals(20, grid.getCount());
        // getView with no recycled view builds a fresh cell, so its label and icon come straight
        // from the adapter.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(((AppInfo) grid.getItemAtPosition(0)).label, ((TextView) cell.findViewById(R.id.cell_label)).getText().toString());
        assertNotNull(((ImageView) cell.findViewById(R.id.cell_icon)).getDrawable());

        // test.app01 comes first, so App02 sits at position 1.
        assertEquals(1, tap("App02")); // the package manager lists apps by component name
        assertEquals("test.app02", shadowOf(screen).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(R.anim.shake, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        tap("Phone");
        // Phone opens the dialer instead of launching its package.
        assertEquals(Intent.ACTION_DIAL, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void editSwitchesToUninstallModeWhereASystemAppOnlyToasts() throws Exception {
        open("Games", "System Tools");
        screen.findViewById(R.id.buttonEdit).performClick();
        idle();
        // Edit switches the screen into uninstall mode.
        assertTrue(AppSettings.isUninstallMode(screen));
        tap("Games");
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // An ordinary app gets a delete request for its package URI.
        assertEquals("package:test.games", uninstall.getDataString());
        tap("System Tools");
        // A system app starts nothing and only shows a toast.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("System App ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inUninstallModeTheFirstKeyOnlyLeavesTheModeThenOneCloses() throws Exception {
        open("Games");
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_POWER, KeyEvent.KEYCODE_SEARCH}) {
            // Edit re-enters uninstall mode before each key, so every key is tested as the first
            // key in the mode.
            screen.findViewById(R.id.buttonEdit).performClick();
            screen.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            assertFalse(AppSettings.isUninstallMode(screen));
            assertFalse(screen.isFinishing());
        }
        // Volume keys are not handled, so onKeyDown returns false.
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Out of uninstall mode, search closes the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        assertTrue(screen.isFinishing());
    }

    /** The labels that the cells of the pager's child page show. */
    private List<String> shown(int child) {
        GridView grid = ((ViewGroup) pager().getChildAt(child)).findViewById(R.id.vgv);
        List<String> labels = new ArrayList<String>();
        for (int pos = 0; pos < grid.getCount(); pos++)
            labels.add(((TextView) grid.getAdapter().getView(pos, null, grid).findViewById(R.id.cell_label)).getText().toString());
        return labels;
    }

    @Test
    public void sortShowsTheLaunchersAppsByLabelInPagesOf20() throws Exception {
        for (int i = 0; i < 21; i++) // the package manager lists them by package: not the labels' order
            install(String.format(Locale.ROOT, "test.p%02d", 20 - i), String.format(Locale.ROOT, i % 2 == 0 ? "a%02d" : "B%02d", i));
        open(21);
        // Moving to page 1 first shows that sorting returns the pager to page 0.
        pager().setCurrentItem(1);
        List<String> expected = new ArrayList<String>();
        // installedApps includes this app, so the expected list has 22 labels split 20 and 2.
        for (AppInfo info : PrincessDollLauncherActivity.installedApps)
            expected.add(info.label);
        expected.sort(String.CASE_INSENSITIVE_ORDER); // as the comparator: "a00", "B01", "a02"
        // Before sorting, the first page is not yet in label order.
        assertNotEquals(expected.subList(0, 20), shown(0));
        screen.findViewById(R.id.buttonSort).performClick();
        idle();
        assertEquals(0, pager().getCurrentItem());
        assertEquals(expected.subList(0, 20), shown(0));
        assertEquals(expected.subList(20, expected.size()), shown(1));
    }
}
