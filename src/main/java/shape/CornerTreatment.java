package shape;

/**
 * How a corner of a shape is formed. The kinds are its subclasses: RoundedCornerTreatment (an arc)
 * and CutCornerTreatment (a straight cut).
 */
public class CornerTreatment {
}
