/*
 * Configures a staff that summons up to two flying DrakeMinion defenders with a 500 delay, and
 * sets each minion's base defense from the staff level.
 */
package at.solmerel.gate.items.weapon.melee.staffs;

import at.solmerel.gate.actors.mobs.minions.DrakeMinion;
import at.solmerel.gate.actors.mobs.minions.Minion;

public class DrakeStaff extends Staff {

	public DrakeStaff() {
		image = 150;

		minionClass = DrakeMinion.class;
		summonCap = 2;
		flying = true;
		delay = 500;
        setMinionClass(Minion.MinionClass.DEFENSE);

        balance = MinionBalanceTable.DRAKE;
	}

	@Override
	public final void applyTo(Minion minion) {
		spend();
		// Defense grows by 6 per level: level 0 gives 6, level 2 gives 18.
		minion.baseDefense = level*6 + 6;
	}

	@Override
	public final int[] getRecipe() {
		return new int[] {3, 1, 2};
	}
}
