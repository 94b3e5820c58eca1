/*
 * get() builds a fresh DuelistsBracelet buff on each call: type 0 a DuelTracker, 1 an OffBalance,
 * and any other code throws IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.items.bracelets.DuelistsBracelet;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class IntFactory implements Supplier {
	public final int type;

	public IntFactory(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 0:
			return new DuelistsBracelet.DuelTracker();
		case 1:
			return new DuelistsBracelet.OffBalance();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
