/*
 * Describes a shape's outline as four corners, each a treatment plus a size, and four edges, built
 * either from code or from styled XML attributes. The attribute path starts in
 * builderFromAttributes*, which read the shapeAppearance and overlay resource ids off a view. It
 * continues in builderFromStyleAttributes, which reads corner families and sizes, falling back
 * from each corner to the shared value and then to a default. It ends in a Builder whose build
 * produces the model. withCornerSize and transformCornerSizes go through toBuilder and return a
 * new model, leaving the receiver as it was, with treatment and size objects shared by reference.
 */
package shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import turbo.launcher.princessdolllauncher.R;

public class ShapeAppearanceModel {

    private static final CornerSize defaultValue = new RelativeCornerSize(.5f);

    /**
     * These fields are package-private so Builder(ShapeAppearanceModel) can copy them directly.
     * Nothing in this class reassigns them after construction.
     */
    CornerTreatment topLeftCorner;
    CornerTreatment topRightCorner;
    CornerTreatment bottomRightCorner;
    CornerTreatment bottomLeftCorner;

    CornerSize topLeftCornerSize;
    CornerSize topRightCornerSize;
    CornerSize bottomRightCornerSize;
    CornerSize bottomLeftCornerSize;

    EdgeTreatment topEdge;
    EdgeTreatment rightEdge;
    EdgeTreatment bottomEdge;
    EdgeTreatment leftEdge;

    /**
     * Each corner gets CornerTreatments' default treatment and an absolute size of 0, and each
     * edge gets the default edge treatment.
     */
    public ShapeAppearanceModel() {
        topLeftCorner = CornerTreatments.createCornerTreatment();
        topRightCorner = CornerTreatments.createCornerTreatment();
        bottomRightCorner = CornerTreatments.createCornerTreatment();
        bottomLeftCorner = CornerTreatments.createCornerTreatment();
        topLeftCornerSize = new AbsoluteCornerSize(0.0F);
        topRightCornerSize = new AbsoluteCornerSize(0.0F);
        bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
        bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
        topEdge = CornerTreatments.createEdgeTreatment();
        rightEdge = CornerTreatments.createEdgeTreatment();
        bottomEdge = CornerTreatments.createEdgeTreatment();
        leftEdge = CornerTreatments.createEdgeTreatment();
    }

    /**
     * Copies references from the builder, so later setter calls on that builder replace its own
     * fields and leave this model alone. The treatment and size objects themselves are shared.
     */
    private ShapeAppearanceModel(Builder builder) {
        topLeftCorner = builder.topLeftCorner;
        topRightCorner = builder.topRightCorner;
        bottomRightCorner = builder.bottomRightCorner;
        bottomLeftCorner = builder.bottomLeftCorner;
        topLeftCornerSize = builder.topLeftCornerSize;
        topRightCornerSize = builder.topRightCornerSize;
        bottomRightCornerSize = builder.bottomRightCornerSize;
        bottomLeftCornerSize = builder.bottomLeftCornerSize;
        topEdge = builder.topEdge;
        rightEdge = builder.rightEdge;
        bottomEdge = builder.bottomEdge;
        leftEdge = builder.leftEdge;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static Builder builderFromStyle(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId) {
        // Any corner whose size attributes are absent or of another type gets an absolute size of
        // 0.
        return builderFromStyleDefault(context, shapeAppearanceResId, shapeAppearanceOverlayResId, 0);
    }

    private static Builder builderFromStyleDefault(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, int defaultCornerSize) {
        return builderFromStyleAttributes(context, shapeAppearanceResId, shapeAppearanceOverlayResId, new AbsoluteCornerSize(defaultCornerSize));
    }

    private static Builder builderFromStyleAttributes(Context context, int shapeAppearanceResId, int shapeAppearanceOverlayResId, CornerSize defaultCornerSize) {
        // With an overlay, the base style becomes the theme and the overlay is read on top of it
        if (shapeAppearanceOverlayResId != 0) {
            context = new ContextThemeWrapper(context, shapeAppearanceResId);
        } else {
            // Without an overlay, the base style itself is the one read.
            shapeAppearanceOverlayResId = shapeAppearanceResId;
        }
        TypedArray attributes = context.obtainStyledAttributes(shapeAppearanceOverlayResId, R.styleable.ShapeAppearance);
        try {
            // Each corner's family falls back to cornerFamily, which falls back to 0. With
            // cornerFamily set to 1 and only cornerFamilyTopLeft set to 0, top-left uses 0 and the
            // other three use 1.
            int cornerFamily = attributes.getInt(R.styleable.ShapeAppearance_cornerFamily, 0);
            int cornerFamilyTopLeft = attributes.getInt(R.styleable.ShapeAppearance_cornerFamilyTopLeft, cornerFamily);
            int cornerFamilyTopRight = attributes.getInt(R.styleable.ShapeAppearance_cornerFamilyTopRight, cornerFamily);
            int cornerFamilyBottomRight = attributes.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomRight, cornerFamily);
            int cornerFamilyBottomLeft = attributes.getInt(R.styleable.ShapeAppearance_cornerFamilyBottomLeft, cornerFamily);
            // Sizes chain the same way: a per-corner size, else cornerSize, else
            // defaultCornerSize.
            CornerSize cornerSize = readCornerSize(attributes, R.styleable.ShapeAppearance_cornerSize, defaultCornerSize);
            // Each set*Corner(int, CornerSize) call installs the treatment for the family first
            // and then the size read here, so the attribute size wins over any size the treatment
            // carries.
            return new Builder().setTopLeftCorner(cornerFamilyTopLeft, readCornerSize(attributes, R.styleable.ShapeAppearance_cornerSizeTopLeft, cornerSize)).setTopRightCorner(cornerFamilyTopRight, readCornerSize(attributes, R.styleable.ShapeAppearance_cornerSizeTopRight, cornerSize)).setBottomRightCorner(cornerFamilyBottomRight, readCornerSize(attributes, R.styleable.ShapeAppearance_cornerSizeBottomRight, cornerSize)).setBottomLeftCorner(cornerFamilyBottomLeft, readCornerSize(attributes, R.styleable.ShapeAppearance_cornerSizeBottomLeft, cornerSize));
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading an attribute
            // throws.
            attributes.recycle();
        }
    }

    public static Builder builderFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return builderFromAttributesDefault(context, attrs, defStyleAttr, defStyleRes, 0);
    }

    public static Builder builderFromAttributesDefault(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int defaultCornerSize) {
        return builderFromAttributesWithSize(context, attrs, defStyleAttr, defStyleRes, new AbsoluteCornerSize(defaultCornerSize));
    }

    public static Builder builderFromAttributesWithSize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, CornerSize defaultCornerSize) {
        // Only the two resource ids are read here, each 0 when unset. This array is recycled
        // before the style array is obtained.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShapeAppearanceView, defStyleAttr, defStyleRes);
        int shapeAppearanceResId = attributes.getResourceId(R.styleable.ShapeAppearanceView_shapeAppearance, 0);
        int shapeAppearanceOverlayResId = attributes.getResourceId(R.styleable.ShapeAppearanceView_shapeAppearanceOverlay, 0);
        attributes.recycle();
        return builderFromStyleAttributes(context, shapeAppearanceResId, shapeAppearanceOverlayResId, defaultCornerSize);
    }

    /**
     * Returns defaultCornerSize when the attribute is absent or is neither a dimension nor a
     * fraction. A dimension becomes an absolute pixel size, so 8dp at density 2.0 gives 16. A
     * fraction such as 50% becomes a relative size of 0.5, since getFraction(1, 1) uses 1 as both
     * base and parent base.
     */
    private static CornerSize readCornerSize(TypedArray attributes, int index, CornerSize defaultCornerSize) {
        TypedValue typedValue = attributes.peekValue(index);
        if (typedValue == null) {
            return defaultCornerSize;
        }
        int type = typedValue.type;
        if (type == TypedValue.TYPE_DIMENSION) {
            return new AbsoluteCornerSize(TypedValue.complexToDimensionPixelSize(typedValue.data, attributes.getResources().getDisplayMetrics()));
        }
        if (type == TypedValue.TYPE_FRACTION) {
            return new RelativeCornerSize(typedValue.getFraction(1.0F, 1.0F));
        }
        return defaultCornerSize;
    }

    public EdgeTreatment getBottomEdge() {
        return bottomEdge;
    }

    public CornerTreatment getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    public CornerSize getBottomLeftCornerSize() {
        return bottomLeftCornerSize;
    }

    public CornerTreatment getBottomRightCorner() {
        return bottomRightCorner;
    }

    public CornerSize getBottomRightCornerSize() {
        return bottomRightCornerSize;
    }

    public EdgeTreatment getLeftEdge() {
        return leftEdge;
    }

    public EdgeTreatment getRightEdge() {
        return rightEdge;
    }

    public EdgeTreatment getTopEdge() {
        return topEdge;
    }

    public CornerTreatment getTopLeftCorner() {
        return topLeftCorner;
    }

    public CornerSize getTopLeftCornerSize() {
        return topLeftCornerSize;
    }

    public CornerTreatment getTopRightCorner() {
        return topRightCorner;
    }

    public CornerSize getTopRightCornerSize() {
        return topRightCornerSize;
    }

    /**
     * True only when all three checks pass. All four edges must be exactly EdgeTreatment, since
     * getClass().equals rejects subclasses. All four corners must be RoundedCornerTreatment or a
     * subclass, since instanceof accepts subclasses. All four sizes, resolved against bounds, must
     * equal the top-left one exactly. Resolving first lets a relative and an absolute size match
     * when they give the same float for these bounds.
     */
    public boolean isRoundRect(RectF bounds) {
        boolean hasDefaultEdges;
        boolean cornersHaveSameSize;
        boolean hasRoundedCorners;
        if (leftEdge.getClass().equals(EdgeTreatment.class) && rightEdge.getClass().equals(EdgeTreatment.class) && this.topEdge.getClass().equals(EdgeTreatment.class) && bottomEdge.getClass().equals(EdgeTreatment.class)) {
            hasDefaultEdges = true;
        } else {
            hasDefaultEdges = false;
        }
        float topLeftSize = topLeftCornerSize.getCornerSize(bounds);
        if (topRightCornerSize.getCornerSize(bounds) == topLeftSize && bottomLeftCornerSize.getCornerSize(bounds) == topLeftSize && bottomRightCornerSize.getCornerSize(bounds) == topLeftSize) {
            cornersHaveSameSize = true;
        } else {
            cornersHaveSameSize = false;
        }
        if (topRightCorner instanceof RoundedCornerTreatment && topLeftCorner instanceof RoundedCornerTreatment && bottomRightCorner instanceof RoundedCornerTreatment && bottomLeftCorner instanceof RoundedCornerTreatment) {
            hasRoundedCorners = true;
        } else {
            hasRoundedCorners = false;
        }
        return hasDefaultEdges && cornersHaveSameSize && hasRoundedCorners;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    public ShapeAppearanceModel withCornerSize(float cornerSize) {
        // Replaces all four sizes with absolute ones and keeps the corner treatments and edges.
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    public ShapeAppearanceModel withCornerSize(CornerSize cornerSize) {
        return toBuilder().setAllCornerSizes(cornerSize).build();
    }

    public ShapeAppearanceModel transformCornerSizes(CornerSizeOperator operator) {
        // Calls the operator once per corner, in the order top-left, top-right, bottom-left,
        // bottom-right, each time on that corner's current size.
        return toBuilder().setTopLeftCornerSize(operator.apply(getTopLeftCornerSize())).setTopRightCornerSize(operator.apply(getTopRightCornerSize())).setBottomLeftCornerSize(operator.apply(getBottomLeftCornerSize())).setBottomRightCornerSize(operator.apply(getBottomRightCornerSize())).build();
    }

    /**
     * Mutable counterpart of the model. Setters return this so calls can be chained, and build
     * copies the current fields into a new model.
     */
    public static final class Builder {
        private CornerTreatment topLeftCorner;
        private CornerTreatment topRightCorner;
        private CornerTreatment bottomRightCorner;
        private CornerTreatment bottomLeftCorner;

        private CornerSize topLeftCornerSize;
        private CornerSize topRightCornerSize;
        private CornerSize bottomRightCornerSize;
        private CornerSize bottomLeftCornerSize;

        private EdgeTreatment topEdge;
        private EdgeTreatment rightEdge;
        private EdgeTreatment bottomEdge;
        private EdgeTreatment leftEdge;

        /**
         * Uses the same defaults as the model's public constructor.
         */
        public Builder() {
            topLeftCorner = CornerTreatments.createCornerTreatment();
            topRightCorner = CornerTreatments.createCornerTreatment();
            bottomRightCorner = CornerTreatments.createCornerTreatment();
            bottomLeftCorner = CornerTreatments.createCornerTreatment();
            topLeftCornerSize = new AbsoluteCornerSize(0.0F);
            topRightCornerSize = new AbsoluteCornerSize(0.0F);
            bottomRightCornerSize = new AbsoluteCornerSize(0.0F);
            bottomLeftCornerSize = new AbsoluteCornerSize(0.0F);
            topEdge = CornerTreatments.createEdgeTreatment();
            rightEdge = CornerTreatments.createEdgeTreatment();
            bottomEdge = CornerTreatments.createEdgeTreatment();
            leftEdge = CornerTreatments.createEdgeTreatment();
        }

        /**
         * Starts from another model's fields by reference, which is how toBuilder lets a change
         * touch only some fields.
         */
        public Builder(ShapeAppearanceModel other) {
            topLeftCorner = other.topLeftCorner;
            topRightCorner = other.topRightCorner;
            bottomRightCorner = other.bottomRightCorner;
            bottomLeftCorner = other.bottomLeftCorner;
            topLeftCornerSize = other.topLeftCornerSize;
            topRightCornerSize = other.topRightCornerSize;
            bottomRightCornerSize = other.bottomRightCornerSize;
            bottomLeftCornerSize = other.bottomLeftCornerSize;
            topEdge = other.topEdge;
            rightEdge = other.rightEdge;
            bottomEdge = other.bottomEdge;
            leftEdge = other.leftEdge;
        }

        // Returns -1 when the treatment carries no size of its own
        private static float getCornerTreatmentSize(CornerTreatment treatment) {
            // Only RoundedCornerTreatment and CutCornerTreatment expose a size. A stored size of
            // exactly -1 matches the marker, so it is also treated as no size.
            if (treatment instanceof RoundedCornerTreatment) {
                return ((RoundedCornerTreatment)treatment).size;
            }
            if (treatment instanceof CutCornerTreatment) {
                return ((CutCornerTreatment)treatment).size;
            }
            return -1.0F;
        }

        public Builder setTopLeftCornerSize(float cornerSize) {
            this.topLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setTopLeftCornerSize(CornerSize cornerSize) {
            this.topLeftCornerSize = cornerSize;
            return this;
        }

        public Builder setTopRightCorner(int cornerFamily, CornerSize cornerSize) {
            // The treatment's own size is applied first and then replaced by cornerSize, so the
            // explicit size always ends up stored.
            return setTopRightCorner(CornerTreatments.forFamily(cornerFamily)).setTopRightCornerSize(cornerSize);
        }

        /**
         * A rounded or cut treatment with size 12 also sets the top-right size to an absolute 12,
         * while other treatments leave the current size in place. The other three corners follow
         * the same rule.
         */
        public Builder setTopRightCorner(CornerTreatment treatment) {
            topRightCorner = treatment;
            float size = getCornerTreatmentSize(treatment);
            if (size != -1.0F) {
                setTopRightCornerSize(size);
            }
            return this;
        }

        public Builder setTopRightCornerSize(float cornerSize) {
            this.topRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setTopRightCornerSize(CornerSize cornerSize) {
            this.topRightCornerSize = cornerSize;
            return this;
        }

        public ShapeAppearanceModel build() {
            return new ShapeAppearanceModel(this);
        }

        public Builder setAllCornerSizes(float cornerSize) {
            // Builds four separate absolute sizes, one per corner, while the CornerSize overload
            // below stores one shared instance in all four.
            return setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setAllCornerSizes(CornerSize cornerSize) {
            return setTopLeftCornerSize(cornerSize).setTopRightCornerSize(cornerSize).setBottomRightCornerSize(cornerSize).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setBottomLeftCorner(int cornerFamily, CornerSize cornerSize) {
            return setBottomLeftCorner(CornerTreatments.forFamily(cornerFamily)).setBottomLeftCornerSize(cornerSize);
        }

        public Builder setBottomLeftCorner(CornerTreatment treatment) {
            bottomLeftCorner = treatment;
            float size = getCornerTreatmentSize(treatment);
            if (size != -1.0F) {
                setBottomLeftCornerSize(size);
            }
            return this;
        }

        public Builder setBottomLeftCornerSize(float cornerSize) {
            this.bottomLeftCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setBottomLeftCornerSize(CornerSize cornerSize) {
            this.bottomLeftCornerSize = cornerSize;
            return this;
        }

        public Builder setBottomRightCorner(int cornerFamily, CornerSize cornerSize) {
            return setBottomRightCorner(CornerTreatments.forFamily(cornerFamily)).setBottomRightCornerSize(cornerSize);
        }

        public Builder setBottomRightCorner(CornerTreatment treatment) {
            bottomRightCorner = treatment;
            float size = getCornerTreatmentSize(treatment);
            if (size != -1.0F) {
                setBottomRightCornerSize(size);
            }
            return this;
        }

        public Builder setBottomRightCornerSize(float cornerSize) {
            this.bottomRightCornerSize = new AbsoluteCornerSize(cornerSize);
            return this;
        }

        public Builder setBottomRightCornerSize(CornerSize cornerSize) {
            this.bottomRightCornerSize = cornerSize;
            return this;
        }

        public Builder setTopLeftCorner(int cornerFamily, CornerSize cornerSize) {
            return setTopLeftCorner(CornerTreatments.forFamily(cornerFamily)).setTopLeftCornerSize(cornerSize);
        }

        public Builder setTopLeftCorner(CornerTreatment treatment) {
            topLeftCorner = treatment;
            float size = getCornerTreatmentSize(treatment);
            if (size != -1.0F) {
                setTopLeftCornerSize(size);
            }
            return this;
        }
    }

    /**
     * Maps one corner size to another. transformCornerSizes calls it once on each corner.
     */
    public interface CornerSizeOperator {
        CornerSize apply(CornerSize cornerSize);
    }
}
