/*
 * Configures a hammer that summons up to five StoneGolemMinion melee minions using the GOLEM
 * balance row; applying it to a minion sets that minion's defense by level.
 */
package at.solmerel.gate.items.weapon.melee.staffs;

import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.actors.mobs.minions.StoneGolemMinion;

public class GolemHammer extends Staff {

	public GolemHammer() {

		image = 153;

		minionClass = StoneGolemMinion.class;
		summonCap = 5;
        setMinionClass(Minion.MinionClass.MELEE);

        balance = MinionBalanceTable.GOLEM;
	}

	@Override
	public final void applyTo(Minion minion) {
		spend();

		// Only levels 0 to 2 are mapped, to 10, 20 and 30; any other level leaves baseDefense as
		// it was.
		switch (level) {
			case 0: {
				minion.baseDefense = 10;
				break;
			}
			case 1: {
				minion.baseDefense = 20;
				break;
			}
			case 2: {
				minion.baseDefense = 30;
				break;
			}
		}
	}

	@Override
	public final int[] getRecipe() {
		return new int[] {6, 1, 2};
	}
}
