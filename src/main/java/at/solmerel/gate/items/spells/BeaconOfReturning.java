/*
 * A two-step spell. A cast with no mark on the current depth stores the depth and cell without
 * using the spell up. A later cast on that depth uses one and teleports the caster back, and the
 * mark is saved with the item.
 */
package at.solmerel.gate.items.spells;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.scrolls.gold.ScrollOfPassage;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

/**
 * Cast once, it marks the caster's place on the floor; cast again on that floor, it takes the
 * caster back there.
 */
public class BeaconOfReturning extends Spell {

	private static final String DEPTH = "return_depth";
	private static final String POS = "return_pos";

	/**
	 * A depth of -1 means no mark is set. It is also the value restored when the save lacks the
	 * key.
	 */
	public int returnDepth = -1;
	public int returnPos = -1;

	{
		image = 478;
	}

	@Override
	protected void onCast(Hero hero) {
		if (returnDepth == Run.instance.depth && returnPos >= 0) {
			detach(hero.belongings.backpack);
			Transit.teleportTo(returnPos, hero);
			// Only the depth is cleared, so a return needs a fresh mark first. Example: marked at
			// depth 3, cell 120, a cast on depth 3 returns the caster to 120, while a cast on
			// depth 4 moves the mark there instead.
			returnDepth = -1;
			GLog.info(Messages.get(this, "returned"));
		} else {
			returnDepth = Run.instance.depth;
			returnPos = hero.pos;
			GLog.info(Messages.get(this, "set"));
		}
		hero.spendAndNext(1f);
	}

	@Override
	public int price() {
		return 60 * quantity;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(returnDepth, DEPTH);
		bundle.putAt(returnPos, POS);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		returnDepth = bundle.contains(DEPTH) ? bundle.getInt(DEPTH) : -1;
		returnPos = bundle.contains(POS) ? bundle.getInt(POS) : -1;
	}

	public static class BeaconOfReturningRecipe extends Recipe.SimpleRecipe {
		{
			ingredients = new Class[]{ScrollOfTeleportation.class, ArcaneCatalyst.class, ScrollOfPassage.class};
			amounts = new int[]{1, 1, 1};
			quantity = 8;
			result = BeaconOfReturning.class;
			resultQuantity = 5;
		}
	}
}
