package transforms;

import android.view.View;

/**
 * The leaving page slides away as usual; the coming page waits in place behind it, growing from
 * three quarters of its size and fading in.
 */
public class DepthPageTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        if (position <= 0f)
            return;
        page.setAlpha(1f - position);
        page.setTranslationX(-width * position);
        float scale = 0.75f + 0.25f * (1f - position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
