package transforms;

import android.view.View;

/**
 * Pages tilt like a tablet turned in the hand: each turns about its vertical middle line, up to 30
 * degrees, as it moves off.
 */
public class TabletTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        page.setRotationY(-30f * position);
    }
}
