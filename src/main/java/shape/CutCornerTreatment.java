package shape;

/**
 * A corner formed by a straight cut across it.
 */
public class CutCornerTreatment extends CornerTreatment {

    // The length of the cut this treatment carries, -1 when it carries none
    float size = -1.0F;

    public CutCornerTreatment() {
    }

    public CutCornerTreatment(float size) {
        this.size = size;
    }
}
