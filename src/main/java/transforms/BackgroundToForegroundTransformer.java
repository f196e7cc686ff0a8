package transforms;

import android.view.View;

/**
 * The page coming from the right rises from the background into the foreground: it grows from half
 * its size and comes at half speed.
 */
public class BackgroundToForegroundTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        if (position <= 0f)
            return;
        float scale = 1f - 0.5f * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setTranslationX(-width * position / 2f);
    }
}
