package shape;

import android.graphics.RectF;

/**
 * A corner size given as a fraction of the shorter side of the bounds; 0.5 makes that side fully
 * round.
 */
public class RelativeCornerSize implements CornerSize {

    private final float percent;

    public RelativeCornerSize(float percent) {
        this.percent = percent;
    }

    @Override
    public float getCornerSize(RectF bounds) {
        return percent * Math.min(bounds.width(), bounds.height());
    }
}
