package unnamed;

import java.util.Comparator;

/**
 * type selects the order: 2 sorts {distance, cell} entries nearest first, 10 sorts any keys by
 * their text so that the order does not depend on hashing.
 */
public final class IndexComparator implements Comparator {
	public final int type;

	public IndexComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object a, Object b) {
		switch (this.type) {
		case 2:
			return Integer.compare(((int[]) a)[0], ((int[]) b)[0]);
		case 10:
			return String.valueOf(a).compareTo(String.valueOf(b));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
