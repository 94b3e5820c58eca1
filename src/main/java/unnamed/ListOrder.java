package unnamed;

import at.solmerel.gate.FirstGate;
import at.solmerel.gate.RunSnapshot;

import java.util.Comparator;

/**
 * type selects the order: 4 puts the floors with the most falls first, 5 lists saved games by
 * slot.
 */
public final class ListOrder implements Comparator {
	public final int type;

	public ListOrder(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object a, Object b) {
		switch (this.type) {
		case 4:
			return Integer.compare(((FirstGate.Fall) b).count, ((FirstGate.Fall) a).count);
		case 5:
			return Integer.compare(((RunSnapshot) a).slot, ((RunSnapshot) b).slot);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
