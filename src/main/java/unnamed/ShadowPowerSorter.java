/*
 * Orders shadows by ShadowArmy.powerOf, highest first.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;

import java.util.Comparator;

/**
 * Orders shadows by their power, strongest first.
 */
public final class ShadowPowerSorter implements Comparator {
	public final int type;

	public ShadowPowerSorter(int type) {
		this.type = type;
	}

	@Override
	public final int compare(Object a, Object b) {
		switch (this.type) {
		case 12:
			// b is compared before a, so a higher power sorts first: powers 3 for a and 7 for b
			// give a positive result, which places 7 ahead.
			return Integer.compare(ShadowArmy.powerOf((ShadowArmy.Shadow) b), ShadowArmy.powerOf((ShadowArmy.Shadow) a));
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
