package shape;

/**
 * A corner formed by an arc.
 */
public class RoundedCornerTreatment extends CornerTreatment {

    // The radius this treatment carries, -1 when it carries none
    float size = -1.0F;

    public RoundedCornerTreatment() {
    }

    public RoundedCornerTreatment(float size) {
        this.size = size;
    }
}
