package unnamed;

/** A view of a LongMap's keys or values; LongMap only holds it. */
public final class LongMapView {
}
