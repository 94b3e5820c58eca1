package unnamed;

import java.util.Comparator;

/**
 * Orders floor records by their "n" (deaths there), most first; a record whose count can't be
 * read counts as 0. type 3 and 15 both order this way.
 */
public final class FloorComparator implements Comparator {
	public final int type;

	public FloorComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object a, Object b) {
		switch (this.type) {
		case 3:
		case 15:
			return Integer.compare(((BundleWriter) b).optInt("n", 0), ((BundleWriter) a).optInt("n", 0));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
