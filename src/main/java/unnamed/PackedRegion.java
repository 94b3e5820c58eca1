package unnamed;

/** The packed region a BaseLayer was last drawn into; BaseLayer only holds it. */
public final class PackedRegion {
}
