package transforms;

import android.view.View;

/**
 * Pages zoom out to 85% and dim as they slide, drawn in to close the gap the shrinking leaves
 * between them.
 */
public class ZoomOutSlideTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        float scale = 0.85f + 0.15f * (1f - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + 0.5f * (1f - Math.abs(position)));
        page.setTranslationX(-Math.signum(position) * width * (1f - scale) / 2f);
    }
}
