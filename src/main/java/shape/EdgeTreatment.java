package shape;

/**
 * How an edge of a shape is formed. This class is the plain straight edge; a subclass is a custom
 * edge.
 */
public class EdgeTreatment {
}
