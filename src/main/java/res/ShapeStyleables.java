package res;

import turbo.launcher.princessdolllauncher.R;

/**
 * The attribute arrays and their indexes that shape.ShapeAppearanceModel reads, from the
 * declare-styleables in res/values/attrs.xml.
 */
public final class ShapeStyleables {

    // A shape style: the corner families and sizes, shared and per corner
    public static final int[] shapeAppearanceAttrs = R.styleable.ShapeAppearance;
    public static final int cornerFamily = R.styleable.ShapeAppearance_cornerFamily;
    public static final int cornerFamilyTopLeft = R.styleable.ShapeAppearance_cornerFamilyTopLeft;
    public static final int cornerFamilyTopRight = R.styleable.ShapeAppearance_cornerFamilyTopRight;
    public static final int cornerFamilyBottomRight = R.styleable.ShapeAppearance_cornerFamilyBottomRight;
    public static final int cornerFamilyBottomLeft = R.styleable.ShapeAppearance_cornerFamilyBottomLeft;
    public static final int cornerSize = R.styleable.ShapeAppearance_cornerSize;
    public static final int cornerSizeTopLeft = R.styleable.ShapeAppearance_cornerSizeTopLeft;
    public static final int cornerSizeTopRight = R.styleable.ShapeAppearance_cornerSizeTopRight;
    public static final int cornerSizeBottomRight = R.styleable.ShapeAppearance_cornerSizeBottomRight;
    public static final int cornerSizeBottomLeft = R.styleable.ShapeAppearance_cornerSizeBottomLeft;

    // A view's attributes: the shape style and the overlay laid over it
    public static final int[] shapeAppearanceViewAttrs = R.styleable.ShapeAppearanceView;
    public static final int shapeAppearanceResource = R.styleable.ShapeAppearanceView_shapeAppearance;
    public static final int shapeAppearanceOverlayResource = R.styleable.ShapeAppearanceView_shapeAppearanceOverlay;

    private ShapeStyleables() {
    }
}
