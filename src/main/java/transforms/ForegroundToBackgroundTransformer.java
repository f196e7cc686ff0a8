package transforms;

import android.view.View;

/**
 * The page leaving to the left sinks from the foreground into the background: it shrinks to half
 * its size and falls behind at half speed.
 */
public class ForegroundToBackgroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        if (position >= 0f)
            return;
        float scale = 1f + 0.5f * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(-width * position / 2f);
    }
}
