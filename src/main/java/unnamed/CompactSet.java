package unnamed;

import java.util.LinkedHashSet;

/** A set that keeps insertion order, sized for capacity elements. */
public final class CompactSet extends LinkedHashSet {
	public CompactSet(int capacity) {
		super(Math.max(capacity, 4));
	}
}
