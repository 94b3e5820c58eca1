/*
 * Orders shadows so that standing ones come before downed ones, and then by the cost to call them.
 */
package at.solmerel.gate.actors.buffs;

import java.util.Comparator;

public final class ShadowPowerComparator implements Comparator<ShadowArmy.Shadow> {

	public final ShadowArmy army;

	public ShadowPowerComparator(final ShadowArmy army_) {
		this.army = army_;
	}

	@Override
	public final int compare(final ShadowArmy.Shadow a, final ShadowArmy.Shadow b) {
		/* Downed shadows sort after standing ones; then by call cost, cheapest first. */
		final int downed = Boolean.compare(a.waitTurns > 0, b.waitTurns > 0);
		if (downed != 0) return downed;
		// Cost is powerOf/4 + 1 + energyCost, the same sum CALL reports; for example, power 8 and
		// energyCost 1 give 8/4 + 1 + 1 = 4.
		return Integer.compare(ShadowArmy.powerOf(a) / 4 + 1 + ShadowCalls.energyCost(a), ShadowArmy.powerOf(b) / 4 + 1 + ShadowCalls.energyCost(b));
	}

}
