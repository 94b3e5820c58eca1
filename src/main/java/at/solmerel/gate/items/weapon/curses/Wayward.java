/*
 * A curse imbuement that leaves hit damage unchanged. On one hit in four it puts a Veer buff on
 * the wielder, which halves its accuracy for four turns.
 */
package at.solmerel.gate.items.weapon.curses;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

/** A curse: the weapon veers off, and its wielder's next blows often miss. */
public class Wayward extends Weapon.Imbuement {

	public static final ItemSprite.Glowing glowing = new ItemSprite.Glowing(0x000000);

	@Override
	public int proc(Weapon weapon, Char attacker, Char defender, int damage) {
		if (Random.nextInt(4) == 0) {
			// The buff goes on the attacker, not the defender, so the curse hurts its own wielder.
			Buff.attachWithAmountScaled(attacker, Veer.class, 4f);
		}
		return damage;
	}

	@Override
	public boolean isCurse() {
		// As a curse it is subject to Weapon.upgrade's one-in-three chance of being washed out.
		return true;
	}

	@Override
	public ItemSprite.Glowing getGlowing() {
		return glowing;
	}

	/** The wielder strikes wide while it lasts. */
	public static class Veer extends TimedBuff implements Hooks.Striker {
		{
			nature = Nature.NEGATIVE;
		}

		@Override
		public float accuracyFactor() {
			return 0.5f;
		}

		@Override
		public float getDuration() {
			return 4f;
		}
	}
}
