/*
 * Configures a staff that summons up to three Skele defense minions with a 600 delay and the
 * SKELETON balance row, adding only its settings and recipe.
 */
package at.solmerel.gate.items.weapon.melee.staffs;

import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.actors.mobs.minions.Skele;

public class SkeletonStaff extends Staff {

	public SkeletonStaff() {
		image = 149;

		minionClass = Skele.class;
		summonCap = 3;
		delay = 600;

        setMinionClass(Minion.MinionClass.DEFENSE);

        balance = MinionBalanceTable.SKELETON;
	}

	@Override
	public final int[] getRecipe() {
		return new int[] {4, 5, 2};
	}
}
