package theme;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import transforms.AccordionTransformer;
import transforms.BackgroundToForegroundTransformer;
import transforms.CubeInTransformer;
import transforms.CubeOutTransformer;
import transforms.DepthPageTransformer;
import transforms.ForegroundToBackgroundTransformer;
import transforms.RotateDownTransformer;
import transforms.RotateUpTransformer;
import transforms.ScaleInOutTransformer;
import transforms.TabletTransformer;
import transforms.ZoomOutSlideTransformer;
import utils.AppSettings;

/** Applies the page transition chosen on the transition screen to a pager. */
public class ThemeHelper {

    /**
     * Sets the stored transition as the pager's transformer. The index follows the cases of
     * PrincessDollTransitionSelectionActivity.selectTransition; an index outside 0..10 leaves the
     * pager as it is, as selectTransition does.
     */
    public static void applyTheme(Activity activity, ViewPager viewPager) {
        ViewPager.PageTransformer transformer;
        switch (AppSettings.getTransition(activity)) {
            case 0: transformer = new AccordionTransformer(); break;
            case 1: transformer = new CubeInTransformer(); break;
            case 2: transformer = new CubeOutTransformer(); break;
            case 3: transformer = new DepthPageTransformer(); break;
            case 4: transformer = new ForegroundToBackgroundTransformer(); break;
            case 5: transformer = new BackgroundToForegroundTransformer(); break;
            case 6: transformer = new RotateDownTransformer(); break;
            case 7: transformer = new RotateUpTransformer(); break;
            case 8: transformer = new ScaleInOutTransformer(); break;
            case 9: transformer = new TabletTransformer(); break;
            case 10: transformer = new ZoomOutSlideTransformer(); break;
            default: return;
        }
        viewPager.setPageTransformer(true, transformer);
    }
}
