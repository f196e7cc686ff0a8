/*
 * Tests the wallpaper gallery and viewer and the font and font colour pickers, reaching them from
 * the launcher. open() taps a launcher icon and starts the screen it launches, pick() taps a list
 * row by its text, and backToLauncher() returns so the launcher shows the new settings. Native
 * graphics mode gives real bitmaps, so a wallpaper is identified by the centre pixel of its
 * bitmap. clearPages() empties the launcher's static page list before each test, so no test sees
 * pages left by an earlier one.
 */
package turbo.princessdolllauncher.wallpapar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Robo.backToLauncher;
import static testing.Robo.idle;
import static testing.Robo.open;
import static testing.Robo.poll;
import static testing.Robo.startLauncher;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import model.AppInfo;
import turbo.launcher.princessdolllauncher.R;
import turbo.princessdolllauncher.features.PrincessDollFontColorSelectionActivity;
import turbo.princessdolllauncher.features.PrincessDollFontSelectionActivity;
import turbo.princessdolllauncher.fragment.PrincessDollAllAppsActivity;
import turbo.princessdolllauncher.fragment.PrincessDollLauncherActivity;
import utils.AppSettings;

/** The wallpaper gallery and viewer, the font and font colour screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperFontScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the tests that start the launcher; launcherLabels() reads its views.
     */
    private ActivityController<PrincessDollLauncherActivity> launcher;

    @Before
    public void clearPages() {
        PrincessDollLauncherActivity.appPages = new ArrayList<ArrayList<AppInfo>>();
    }

    /** The row of a selection list whose text is the given name, tapped. */
    private static TextView pick(Activity screen, String name) {
        ListView list = screen.findViewById(R.id.selection_list);
        // Only laid-out rows are children, so the name must be in a visible row; the click passes
        // i as both position and id.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.row_text);
            if (row.getText().toString().equals(name)) {
                list.performItemClick(row, i, i);
                return row;
            }
        }
        // A missing name fails the test instead of silently tapping nothing.
        throw new AssertionError(name + " not listed");
    }

    /** The launcher's labels that the stored font and colour must reach: taskbar and widget page. */
    private TextView[] launcherLabels() {
        // The phone and apps taskbar labels plus textViewOne from the widget page.
        return new TextView[] {launcher.get().findViewById(R.id.textViewPhone),
                launcher.get().findViewById(R.id.textViewApps), launcher.get().findViewById(R.id.textViewOne)};
    }

    private int wallpaper(int position) {
        // Position 0 maps to drawable wallpaper_01 and 39 to wallpaper_40; getIdentifier gives 0
        // when no such drawable exists.
        return app.getResources().getIdentifier(String.format("wallpaper_%02d", position + 1), "drawable", app.getPackageName());
    }

    private static int centre(Drawable drawable) {
        // A drawable that is not a BitmapDrawable fails this cast, so the caller must wait until
        // the image is decoded.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void galleryShowsFortyWallpapersAndOpensTheTappedOne() throws Exception {
        launcher = startLauncher(1);
        PrincessDollWallpaperBgActivity gallery = open(launcher, R.id.imageViewWallpapar, PrincessDollWallpaperBgActivity.class);
        GridView grid = gallery.findViewById(R.id.grid);
        // One grid cell for each wallpaper, from wallpaper_01 through wallpaper_40.
        assertEquals(40, grid.getCount());
        int expected = centre(app.getDrawable(wallpaper(0)));
        // Picasso loads off the main thread once the cell is laid out
        Supplier<Drawable> first = () -> ((ImageView) grid.getChildAt(0).findViewById(R.id.album_image)).getDrawable();
        // Polls until cell 0 holds a bitmap whose centre pixel matches wallpaper_01, since its
        // image arrives asynchronously.
        poll(() -> first.get() instanceof BitmapDrawable && centre(first.get()) == expected);
        assertEquals(expected, centre(first.get()));

        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent viewer = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PrincessDollWallpaperViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The POSITION extra carries the drawable id of wallpaper_02, not the index 1.
        assertEquals(wallpaper(1), viewer.getIntExtra("POSITION", 0));
    }

    @Test
    public void viewerShowsTheWallpaperAndSetsItAsSystemWallpaper() {
        Activity gallery = Robolectric.buildActivity(PrincessDollWallpaperBgActivity.class).setup().get();
        ((GridView) gallery.findViewById(R.id.grid)).performItemClick(null, 2, 0);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        Activity viewer = Robolectric.buildActivity(PrincessDollWallpaperViewActivity.class, intent).setup().get();
        int expected = centre(app.getDrawable(wallpaper(2)));
        assertEquals(expected, centre(((ImageView) viewer.findViewById(R.id.imgview)).getDrawable()));
        // The viewer shows wallpaper_03 and runs full screen.
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

        viewer.findViewById(R.id.btnset).performClick();
        // After the Set button, the shadow WallpaperManager holds a system wallpaper whose centre
        // pixel matches the shown drawable.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        assertEquals(expected, set.getPixel(set.getWidth() / 2, set.getHeight() / 2));
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void positionExtraIsTheTappedDrawable() {
        Activity gallery = Robolectric.buildActivity(PrincessDollWallpaperBgActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        for (int position = 0; position < 40; position++) {
            grid.performItemClick(null, position, 0);
            // Each position 0 to 39 hands the viewer its own drawable id.
            assertEquals(wallpaper(position), shadowOf(gallery).getNextStartedActivity().getIntExtra("POSITION", 0));
        }
    }

    @Test
    public void fontPickReachesEveryLauncherLabel() throws Exception {
        launcher = startLauncher(1);
        Activity screen = open(launcher, R.id.imageViewFontSelection, PrincessDollFontSelectionActivity.class);
        ListView list = screen.findViewById(R.id.selection_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = list.getChildAt(i).findViewById(R.id.row_text);
            // Each font row is drawn in the typeface named by its own text.
            assertEquals(Typeface.create(row.getText().toString(), Typeface.NORMAL), row.getTypeface());
        }
        Typeface serif = Typeface.create("serif", Typeface.NORMAL);
        // Serif must differ from the default, or the label checks below would pass even if the
        // pick did nothing.
        assertNotEquals(Typeface.DEFAULT, serif);

        pick(screen, "serif");
        // Picking a row also closes the font screen.
        assertTrue(screen.isFinishing());
        backToLauncher(launcher);
        for (TextView label : launcherLabels())
            assertEquals(serif, label.getTypeface());
        // the clock page is let go on the last page and made again on the way back
        ViewPager pager = launcher.get().findViewById(R.id.pagerView);
        pager.setCurrentItem(3, false);
        pager.setCurrentItem(1, false);
        // textViewHour lies on a page rebuilt after the pick, so this shows the stored font also
        // reaches newly made views.
        assertEquals(serif, ((TextView) launcher.get().findViewById(R.id.textViewHour)).getTypeface());
    }

    @Test
    public void fontColourPickReachesPagesAndTaskbarLabels() throws Exception {
        launcher = startLauncher(1);
        Activity screen = open(launcher, R.id.imageViewFontColorSelection, PrincessDollFontColorSelectionActivity.class);
        TextView red = pick(screen, "Red");
        // The expected colour is read from the row's background, so the value of "Red" is not
        // written into the test.
        int colour = ((ColorDrawable) red.getBackground()).getColor();
        assertTrue(screen.isFinishing());

        backToLauncher(launcher);
        for (TextView label : launcherLabels())
            assertEquals(colour, label.getCurrentTextColor());
        // textViewFacebook, on another page, gets the colour too.
        assertEquals(colour, ((TextView) launcher.get().findViewById(R.id.textViewFacebook)).getCurrentTextColor());
    }

    @Test
    public void storedFontAndColourReachAnAllAppsLabel() throws Exception {
        // Both settings are stored before the launcher starts, so they are read rather than
        // picked.
        AppSettings.setFont("monospace", app);
        AppSettings.setThemeColor(0xFF1E88E5, app);
        launcher = startLauncher(1);
        launcher.get().findViewById(R.id.taskbar_5).performClick();
        Intent intent = shadowOf(launcher.get()).getNextStartedActivity();
        // The intent recorded from taskbar slot 5 is used to build the all-apps screen, since
        // Robolectric does not start it.
        Activity allApps = Robolectric.buildActivity(PrincessDollAllAppsActivity.class, intent).setup().get();
        // Idling lets the grid create its cells before the first label is read.
        idle();
        GridView grid = allApps.findViewById(R.id.vgv);
        TextView label = grid.getChildAt(0).findViewById(R.id.cell_label);
        assertEquals(Typeface.create("monospace", Typeface.NORMAL), label.getTypeface());
        assertEquals(0xFF1E88E5, label.getCurrentTextColor());
    }
}
