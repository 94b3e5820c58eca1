/*
 * Casting uses one from the stack, teleports the caster to a random respawn cell and spends a
 * turn. The spell is used up even when no cell is found, and only the warning shows.
 */
package at.solmerel.gate.items.spells;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;

/** Shifts its caster to a random place on the floor. */
public class PhaseShift extends Spell {

	{
		image = 477;
	}

	@Override
	protected void onCast(Hero hero) {
		detach(hero.belongings.backpack);
		ScrollOfTeleportation.teleportChar(hero);
		hero.spendAndNext(1f);
	}

	@Override
	public int price() {
		return 30 * quantity;
	}

	public static class PhaseShiftRecipe extends Recipe.SimpleRecipe {
		{
			ingredients = new Class[]{ScrollOfTeleportation.class, ArcaneCatalyst.class};
			amounts = new int[]{1, 1};
			quantity = 4;
			result = PhaseShift.class;
			resultQuantity = 6;
		}
	}
}
