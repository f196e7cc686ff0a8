package shape;

/**
 * Creates the default treatments and the treatment for a cornerFamily attribute value.
 */
public final class CornerTreatments {

    private CornerTreatments() {
    }

    // A rounded corner with no size of its own, so the corner's size decides
    public static CornerTreatment createCornerTreatment() {
        return new RoundedCornerTreatment();
    }

    public static EdgeTreatment createEdgeTreatment() {
        return new EdgeTreatment();
    }

    // 0: rounded, 1: cut; any other value falls back to rounded
    public static CornerTreatment forFamily(int cornerFamily) {
        if (cornerFamily == 1) {
            return new CutCornerTreatment();
        }
        return new RoundedCornerTreatment();
    }
}
