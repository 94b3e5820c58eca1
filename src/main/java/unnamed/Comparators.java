package unnamed;

import java.util.Comparator;

/**
 * Orders ranking entries by their score, highest first; type 16 is the only kind.
 */
public final class Comparators implements Comparator<BundleWriter> {
	public final int type;

	public Comparators(int type) {
		this.type = type;
	}

	@Override
	public final int compare(BundleWriter a, BundleWriter b) {
		switch (this.type) {
		case 16:
			return Long.compare(b.optLong("score", 0L), a.optLong("score", 0L));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
