/*
 * Checks how ShapeAppearanceModel turns shape styles and builder calls into per-corner treatments
 * and sizes, and when isRoundRect holds. Two tests load styles through fromStyle and two build
 * models in code; every size is resolved through size, against the 100 by 40 BOUNDS unless a test
 * passes other bounds.
 */
package shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShapeAppearanceModelTest {

    // Wide bounds: the shorter side is 40
    private static final RectF BOUNDS = new RectF(0, 0, 100, 40);

    // The styles are test data in src/test/res/values/shape_styles.xml
    private static ShapeAppearanceModel fromStyle(String name) {
        // getIdentifier returns 0 for a name it cannot find, so a misspelled style reaches
        // builderFromStyle as 0 rather than failing here.
        Context context = RuntimeEnvironment.getApplication();
        int style = context.getResources().getIdentifier(name, "style", "turbo.launcher.princessdolllauncher");
        return ShapeAppearanceModel.builderFromStyle(context, style, 0).build();
    }

    private static float size(CornerSize cornerSize, RectF bounds) {
        // Corner sizes may depend on bounds, so each assertion resolves them against a rectangle.
        return cornerSize.getCornerSize(bounds);
    }

    @Test
    public void buildsRoundRectFromShapeStyle() {
        ShapeAppearanceModel model = fromStyle("ShapeTestRounded");

        assertTrue(model.getTopLeftCorner() instanceof RoundedCornerTreatment);
        assertEquals(8f, size(model.getTopLeftCornerSize(), BOUNDS), 0f);
        assertEquals(8f, size(model.getBottomRightCornerSize(), BOUNDS), 0f);
        assertTrue(model.isRoundRect(BOUNDS));
    }

    @Test
    public void perCornerValuesWinOverSharedOnesAndFractionFollowsBounds() {
        ShapeAppearanceModel model = fromStyle("ShapeTestMixed");

        assertTrue(model.getTopLeftCorner() instanceof CutCornerTreatment);
        assertTrue(model.getTopRightCorner() instanceof RoundedCornerTreatment);
        assertEquals(8f, size(model.getTopLeftCornerSize(), BOUNDS), 0f);
        // 50% of the shorter side, whichever side that is
        assertEquals(20f, size(model.getBottomRightCornerSize(), BOUNDS), 0f);
        // With 60 by 90 the shorter side is 60, so the same 50% gives 30, against 20 from the 40
        // of BOUNDS.
        assertEquals(30f, size(model.getBottomRightCornerSize(), new RectF(0, 0, 60, 90)), 0f);
        // With a cut corner and sizes of 8 and 20, the model is not a round rect.
        assertFalse(model.isRoundRect(BOUNDS));
    }

    @Test
    public void isRoundRectNeedsRoundedCornersOfOneSize() {
        // Only sizes are set here, so the test relies on the builder's default treatment counting
        // as rounded.
        ShapeAppearanceModel round = ShapeAppearanceModel.builder().setAllCornerSizes(6f).build();
        assertTrue(round.isRoundRect(BOUNDS));

        assertFalse(round.toBuilder().setTopLeftCorner(new CutCornerTreatment()).build().isRoundRect(BOUNDS));
        // One corner of 7 among corners of 6 is enough to give false.
        assertFalse(round.toBuilder().setBottomLeftCornerSize(7f).build().isRoundRect(BOUNDS));
        // Sizes are compared as resolved: half of 12 matches 6, half of 40 does not
        ShapeAppearanceModel relative = round.toBuilder().setTopRightCornerSize(new RelativeCornerSize(.5f)).build();
        // At 12 by 12, 0.5 times 12 is 6, equal to the other three corners.
        assertTrue(relative.isRoundRect(new RectF(0, 0, 12, 12)));
        assertFalse(relative.isRoundRect(BOUNDS));
    }

    @Test
    public void sizeGivenBesideFamilyReplacesTreatmentSize() {
        ShapeAppearanceModel.Builder builder = ShapeAppearanceModel.builder();

        // A treatment that carries a size sets the corner's size; one without a size keeps it
        builder.setTopLeftCorner(new RoundedCornerTreatment(10f));
        assertEquals(10f, size(builder.build().getTopLeftCornerSize(), BOUNDS), 0f);
        // CutCornerTreatment carries no size, so the 10 from the previous call stays.
        builder.setTopLeftCorner(new CutCornerTreatment());
        assertEquals(10f, size(builder.build().getTopLeftCornerSize(), BOUNDS), 0f);

        // The two-argument form takes a family number and a size; the asserts below expect family
        // 1 to give a cut corner and 3 to replace the 10.
        builder.setTopLeftCorner(1, new AbsoluteCornerSize(3f));
        ShapeAppearanceModel model = builder.build();
        assertTrue(model.getTopLeftCorner() instanceof CutCornerTreatment);
        assertEquals(3f, size(model.getTopLeftCornerSize(), BOUNDS), 0f);
    }
}
