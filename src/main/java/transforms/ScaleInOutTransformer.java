package transforms;

import android.view.View;

/**
 * The leaving page shrinks to nothing and the coming page grows to full size, both about the edge
 * they share.
 */
public class ScaleInOutTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        page.setPivotX(position < 0 ? width : 0f);
        float scale = 1f - Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
