package unnamed;

import java.util.Comparator;

/**
 * Orders run records by their score, highest first; type 9 is the only kind.
 */
public final class RankOrder implements Comparator<BundleWriter> {
	public final int type;

	public RankOrder(int type) {
		this.type = type;
	}

	@Override
	public final int compare(BundleWriter a, BundleWriter b) {
		switch (this.type) {
		case 9:
			return Long.compare(b.optLong("score", 0L), a.optLong("score", 0L));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
