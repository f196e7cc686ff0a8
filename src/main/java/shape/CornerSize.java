package shape;

import android.graphics.RectF;

/**
 * The size of a corner, in pixels, for a shape drawn in the given bounds.
 */
public interface CornerSize {
    float getCornerSize(RectF bounds);
}
