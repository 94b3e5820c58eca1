package unnamed;

import at.solmerel.gate.Gate;
import at.solmerel.gate.RankUnlocks;

import java.util.Comparator;

/**
 * Orders game modes with the unlocked ones first; a stable sort keeps each group in declaration
 * order. type 14 is the only kind.
 */
public final class RankComparator implements Comparator<Gate.GameMode> {
	public final int type;

	public RankComparator(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Gate.GameMode a, Gate.GameMode b) {
		switch (this.type) {
		case 14:
			return Boolean.compare(!RankUnlocks.isUnlocked(a), !RankUnlocks.isUnlocked(b));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
