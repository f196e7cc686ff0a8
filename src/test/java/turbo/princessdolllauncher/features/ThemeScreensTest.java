/*
 * Robolectric tests, in native graphics mode so that views really draw into bitmaps, for the clock
 * theme, icon theme and page transition pickers. Each pick is stored through AppSettings, and the
 * tests check its effect on the launcher's widget-page clock, its home pager and the all-apps
 * screen by reading pixels, rotations and labels. Pixel checks compare rendered colours against
 * the placeholder drawables' solid colours. The static PrincessDollLauncherActivity.appPages is
 * shared by the launcher and the screens, so it is replaced before each test. RecordingPager
 * captures the transformer that ThemeHelper sets, so each transition index can be matched to its
 * class.
 */
package turbo.princessdolllauncher.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Robo.backToLauncher;
import static testing.Robo.idle;
import static testing.Robo.install;
import static testing.Robo.open;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import model.AppInfo;
import model.IconCache;
import testing.Robo;
import theme.ThemeHelper;
import turbo.launcher.princessdolllauncher.PrincessDollClockThemeActivity;
import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.fragment.PrincessDollAllAppsActivity;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;
import utils.AppSettings;

/** The clock theme, icon theme and transition screens, each opened from the widget page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by startLauncher, and replaced when a test restarts the launcher.
     */
    private ActivityController<PrincessDollLauncherActivity> launcher;

    @Before
    public void clearPages() {
        // appPages is static and would otherwise carry pages over from earlier tests; tests that
        // add their own pages rely on starting empty.
        PrincessDollLauncherActivity.appPages = new ArrayList<ArrayList<AppInfo>>();
    }

    /** Twenty apps beside this one (two launcher pages); the launcher started, its apps loaded. */
    private void startLauncher() throws Exception {
        // Twenty installed packages plus this app make 21 entries to load.
        for (int i = 0; i < 20; i++)
            install("com.example.app" + i, null);
        launcher = Robo.startLauncher(2);
    }

    /** The colour of a placeholder part (one solid shape on transparent). */
    private int solidColour(String drawable) {
        // Assumes the drawable is a BitmapDrawable; scanning row by row, the first fully opaque
        // pixel gives the shape's colour, skipping transparent background and semi-transparent
        // edges.
        Bitmap bitmap = ((BitmapDrawable) app.getDrawable(id(drawable))).getBitmap();
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (Color.alpha(bitmap.getPixel(x, y)) == 255)
                    return bitmap.getPixel(x, y);
        // An all-transparent drawable has no colour to compare, so the test fails.
        throw new AssertionError(drawable + " is empty");
    }

    private static Set<Integer> coloursShown(View view) {
        // Uses the view's laid-out size, so the view must already be measured and laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<Integer>();
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                colours.add(bitmap.getPixel(x, y));
        return colours;
    }

    /** The pager's page at a position (pages sit one pager width apart). */
    private static View page(ViewGroup pager, int position) {
        // ViewPager places children one width apart and scrolls by the current item's offset; e.g.
        // current item 1, position 2, width 480 gives shift 480, matched by the child whose left
        // minus scrollX is 480.
        int shift = (position - ((ViewPager) pager).getCurrentItem()) * pager.getWidth();
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() - pager.getScrollX() == shift)
                return pager.getChildAt(i);
        // No child sits at that offset when the page is not laid out.
        throw new AssertionError("no page " + position);
    }

    /** A drag of no length: ViewPager applies a newly set transformer when its pages move. */
    private static void nudge(ViewPager pager) {
        pager.beginFakeDrag();
        // fakeDragBy throws unless a fake drag has begun, so the three calls must stay in this
        // order.
        pager.fakeDragBy(0);
        pager.endFakeDrag();
    }

    /** The first cell's icon of the screen's app grid (icon-theme preview or all apps). */
    private static Bitmap firstCellIcon(Activity screen) {
        GridView grid = screen.findViewById(R.id.vgv);
        // Child 0 exists only after the grid has laid out its cells; the icon is assumed to be a
        // BitmapDrawable.
        ImageView icon = grid.getChildAt(0).findViewById(R.id.cell_icon);
        return ((BitmapDrawable) icon.getDrawable()).getBitmap();
    }

    private static Bitmap firstAllAppsIcon() {
        // A new all-apps activity is built on each call, so it reads the current icon settings and
        // apps rather than an earlier screen's state.
        Activity allApps = Robolectric.buildActivity(PrincessDollAllAppsActivity.class).setup().get();
        idle();
        return firstCellIcon(allApps);
    }

    private int id(String drawable) {
        // Returns 0 when no drawable has that name, and getDrawable(0) then throws.
        return app.getResources().getIdentifier(drawable, "drawable", app.getPackageName());
    }

    @Test
    public void clockThemePickIsShownByTheWidgetPageClock() throws Exception {
        startLauncher();
        PrincessDollClockThemeActivity screen = open(launcher, R.id.imageViewclock, PrincessDollClockThemeActivity.class);
        GridView grid = screen.findViewById(R.id.clockgrid);
        // Twelve clock themes.
        assertEquals(12, grid.getCount());

        // Position 4 is the fifth theme, whose parts are named c5, h5, m5 and s5.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals("Clock has been set.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        backToLauncher(launcher);
        // The rendered clock must contain each part's solid colour and not the first dial's.
        Set<Integer> shown = coloursShown(launcher.get().findViewById(R.id.Analogclock));
        for (String part : new String[] {"c5", "h5", "m5", "s5"})
            assertTrue(part + " not shown", shown.contains(solidColour(part)));
        assertFalse(shown.contains(solidColour("c1")));
    }

    @Test
    public void eachClockPickStoresThePartsOfItsOwnIndex() {
        PrincessDollClockThemeActivity screen = Robolectric.buildActivity(PrincessDollClockThemeActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.clockgrid);
        for (int i = 0; i < 12; i++) {
            // A null view is passed, since the pick is read from the position; position i stores
            // the parts numbered i + 1, e.g. position 0 stores c1, h1, m1 and s1.
            grid.performItemClick(null, i, i);
            assertEquals(id("c" + (i + 1)), AppSettings.getDialResource(app));
            assertEquals(id("h" + (i + 1)), AppSettings.getHourResource(app));
            assertEquals(id("m" + (i + 1)), AppSettings.getMinuteResource(app));
            assertEquals(id("s" + (i + 1)), AppSettings.getSecondResource(app));
        }
    }

    @Test
    public void iconThemePicksRedrawPreviewAndAllAppsIcons() throws Exception {
        // Shape 2 is stored before the launcher starts, so the screen opens with the square radio
        // checked.
        AppSettings.setThemeSelection(2, app);
        startLauncher();
        // The icon cache is expected to hold all 21 names before the icon tasks are drained.
        Robo.waitFor(() -> new IconCache(app).names.size() >= 21);
        Robo.drainIconTasks();
        PrincessDollThemeSelectionActivity screen = open(launcher, R.id.imageViewTheme, PrincessDollThemeSelectionActivity.class);
        assertTrue(((RadioButton) screen.findViewById(R.id.radioSquare)).isChecked());
        // The preview grid shows the first launcher page's 20 apps; its white corner pixel comes
        // from the square backdrop.
        assertEquals(20, ((GridView) screen.findViewById(R.id.vgv)).getCount());
        assertEquals(Color.WHITE, firstCellIcon(screen).getPixel(0, 0));
        // Kept so the end of the test can tell whether the launcher rebuilt its pages.
        ArrayList<AppInfo> firstPage = PrincessDollLauncherActivity.appPages.get(0);

        Bitmap[] preview = new Bitmap[4], shown = new Bitmap[4];
        // Picks None, Circle, Square and None again; index 0 is the first None.
        int[] radios = {R.id.radioNone, R.id.radioCircle, R.id.radioSquare, R.id.radioNone};
        for (int i = 0; i < 4; i++) {
            screen.findViewById(radios[i]).performClick();
            idle();
            Robo.drainIconTasks();
            preview[i] = firstCellIcon(screen);
            // Each pick is captured both in the preview and in a freshly built all-apps screen.
            shown[i] = firstAllAppsIcon();
        }
        // The last pick, None, stores shape 0.
        assertEquals(0, AppSettings.getIconShape(app));
        for (Bitmap[] grid : new Bitmap[][] {preview, shown}) {
            Bitmap plain = grid[0], circle = grid[1], square = grid[2];
            assertEquals(0, Color.alpha(plain.getPixel(0, 0)));
            // A plain icon has a transparent corner and no white at the top centre; a circle also
            // has a transparent corner but is white at the top centre; a square is white even at
            // the corner.
            assertNotEquals(Color.WHITE, plain.getPixel(plain.getWidth() / 2, 1));
            assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
            assertEquals(Color.WHITE, circle.getPixel(circle.getWidth() / 2, 1));
            assertEquals(Color.WHITE, square.getPixel(0, 0));
            // sameAs compares pixels, so returning to None must reproduce the first plain icon
            // exactly.
            assertTrue("None shows the first plain icon again", plain.sameAs(grid[3]));
        }
        // A different list object on page 0 shows the launcher reloaded its apps after the picks.
        assertNotSame("launcher did not reload its apps", firstPage, PrincessDollLauncherActivity.appPages.get(0));
    }

    @Test
    public void anAppShownBeforeItsIconWasSavedKeepsItsIconAfterARestart() throws Exception {
        ArrayList<Runnable> held = new ArrayList<Runnable>();
        // AsyncTasks are held in this list instead of running, so the test decides when the
        // icon-saving task runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        startLauncher();
        Robo.waitFor(() -> !held.isEmpty());
        firstAllAppsIcon(); // its pages clear the icons of the entries the held task saves
        // It runs a copy of the list, so tasks added to held while these run cannot disturb the
        // loop.
        for (Runnable task : new ArrayList<Runnable>(held))
            task.run();
        // A full restart makes the new launcher load the icons that the held tasks saved.
        launcher.pause().stop().destroy();
        launcher = Robo.startLauncher(2);
        Bitmap icon = firstAllAppsIcon();
        boolean drawn = false;
        for (int y = 0; y < icon.getHeight(); y++)
            for (int x = 0; x < icon.getWidth(); x++)
                drawn |= Color.alpha(icon.getPixel(x, y)) != 0;
        assertTrue("the icon is blank", drawn);
    }

    @Test
    public void restoredRadioStoresAndSendsNothing() {
        ArrayList<AppInfo> page = new ArrayList<AppInfo>();
        // One page with one app gives the screen something to show without starting the launcher.
        page.add(new AppInfo("com.example.one", app.getDrawable(R.drawable.ic_1), "One", false));
        PrincessDollLauncherActivity.appPages.add(page);
        int[] radios = {R.id.radioNone, R.id.radioCircle, R.id.radioSquare};
        for (int shape = 0; shape < 3; shape++) {
            AppSettings.setThemeSelection(shape, app);
            Activity screen = Robolectric.buildActivity(PrincessDollThemeSelectionActivity.class).setup().get();
            for (int r = 0; r < 3; r++)
                assertEquals(r == shape, ((RadioButton) screen.findViewById(radios[r])).isChecked());
            assertEquals(shape, AppSettings.getIconShape(app));
        }
        // Restoring the checked radio while the screen is created must not count as a pick: the
        // shape stays unchanged and no THEME_UPDATE_ACTION broadcast is sent.
        for (Intent sent : shadowOf(app).getBroadcastIntents())
            assertFalse(PrincessDollLauncherActivity.THEME_UPDATE_ACTION.equals(sent.getAction()));
    }

    @Test
    public void transitionPickMovesPreviewLauncherAndAllAppsPages() throws Exception {
        // Index 3 is stored first, so the label opens on that transition's name.
        AppSettings.setTransition(3, app);
        startLauncher();
        PrincessDollTransitionSelectionActivity screen =
                open(launcher, R.id.imageViewTransitionSelection, PrincessDollTransitionSelectionActivity.class);
        TextView label = screen.findViewById(R.id.txt_fontcolor);
        assertEquals("DepthPageTransformer", label.getText().toString());
        ViewPager preview = screen.findViewById(R.id.container);
        assertEquals(2, preview.getAdapter().getCount());

        label.performClick();
        idle();
        Dialog dropdown = ShadowDialog.getLatestDialog();
        ListView names = dropdown.findViewById(R.id.list);
        // The dropdown lists 11 transitions; row 6 is RotateDownTransformer.
        assertEquals(11, names.getCount());
        names.getChildAt(6).performClick();
        idle();
        assertFalse(dropdown.isShowing());
        assertEquals("RotateDownTransformer", label.getText().toString());
        assertEquals(6, AppSettings.getTransition(app));
        // The pager applies the newly set transformer only when its pages move.
        nudge(preview);
        // RotateDownTransformer turns a page 15 degrees a page width from the current one
        assertEquals(15f, page(preview, 1).getRotation(), 0.01f);

        screen.finish();
        backToLauncher(launcher);
        ViewGroup home = launcher.get().findViewById(R.id.pagerView);
        // On the home pager, the pages either side turn opposite ways, -15 and 15 degrees.
        nudge((ViewPager) home);
        assertEquals(-15f, page(home, 0).getRotation(), 0.01f);
        assertEquals(15f, page(home, 2).getRotation(), 0.01f);

        launcher.get().findViewById(R.id.taskbar_5).performClick();
        // The all-apps screen is built from the exact intent that the taskbar button started.
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        Activity allApps = Robolectric.buildActivity(PrincessDollAllAppsActivity.class, intent).setup().get();
        idle();
        assertEquals(15f, page((ViewGroup) allApps.findViewById(R.id.pagerView), 1).getRotation(), 0.01f);
    }

    /** Records the transformer that ThemeHelper sets. */
    static class RecordingPager extends ViewPager {
        /**
         * Null until setPageTransformer is called.
         */
        PageTransformer transformer;

        RecordingPager(Context context) {
            super(context);
        }

        @Override
        public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
            this.transformer = transformer;
            // Calls super after recording, so the pager still applies the transformer as usual.
            super.setPageTransformer(reverseDrawingOrder, transformer);
        }
    }

    @Test
    public void eachTransitionIndexGetsItsOwnTransformerClass() {
        // One empty page so the screen has a launcher page to preview.
        PrincessDollLauncherActivity.appPages.add(new ArrayList<AppInfo>());
        PrincessDollTransitionSelectionActivity screen =
                Robolectric.buildActivity(PrincessDollTransitionSelectionActivity.class).setup().get();
        TextView label = screen.findViewById(R.id.txt_fontcolor);
        // The label is clicked once before the loop.
        label.performClick();
        Set<Class<?>> classes = new HashSet<Class<?>>();
        for (int i = 0; i < 11; i++) {
            // Each index is selected directly instead of through the dropdown; a new pager for
            // each index makes sure it records only that index's transformer.
            screen.selectTransition(i);
            RecordingPager pager = new RecordingPager(screen);
            ThemeHelper.applyTheme(screen, pager);
            assertEquals(label.getText().toString(), pager.transformer.getClass().getSimpleName());
            classes.add(pager.transformer.getClass());
        }
        // Eleven distinct classes means no two indexes share a transformer.
        assertEquals(11, classes.size());
    }
}
