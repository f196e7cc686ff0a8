package transforms;

import android.view.View;

/**
 * Pages are the inner faces of a turning cube: each turns about the edge it shares with the next
 * page, towards the viewer.
 */
public class CubeInTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        page.setPivotX(position < 0 ? width : 0f);
        page.setRotationY(-90f * position);
    }
}
