package transforms;

import android.view.View;

/**
 * Pages fold up like an accordion's bellows: squeezed sideways towards the edge they share with
 * the next page.
 */
public class AccordionTransformer extends BaseTransformer {

    @Override
    protected void onTransform(View page, float position, float width, float height) {
        page.setPivotX(position < 0 ? width : 0f);
        page.setScaleX(1f - Math.abs(position));
    }
}
