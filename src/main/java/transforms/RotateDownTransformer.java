package transforms;

import android.view.View;

/**
 * Pages swing as on a wheel whose axle is below them: each turns about its bottom centre, up to 15
 * degrees.
 */
public class RotateDownTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        page.setPivotY(height);
        page.setRotation(15f * position);
    }
}
