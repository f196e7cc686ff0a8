package transforms;

import android.view.View;

/**
 * Pages swing as on a wheel whose axle is above them: each turns about its top centre, up to 15
 * degrees.
 */
public class RotateUpTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        page.setPivotY(0f);
        page.setRotation(-15f * position);
    }
}
