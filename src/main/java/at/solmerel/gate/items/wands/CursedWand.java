/*
 * Chooses and applies random cursed-wand effects. castAt fires a missile at the sightline's
 * visible target. When it lands, applyRandomEffect is run on whatever occupies that cell, then the
 * caller's callback. The sound plays as soon as the missile is launched.
 */
package at.solmerel.gate.items.wands;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.MagicMissile;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Callback;
import at.solmerel.gate.utils.Random;

public class CursedWand {

	/**
	 * Weights for the rows of effectTable. They sum to 100, so row 0 is picked 60% of the time and
	 * row 3 only 1%.
	 */
	public static final float[] CHANCES = new float[]{
			60,
			30,
			9,
			1
	};

	public interface Effect {
		//returns whether the effect took place; otherwise another one is rolled
		boolean apply(Item w, Char owner, Char enemy, int target);
	}

	/**
	 * The row index matches the CHANCES index; each effect within the chosen row is equally
	 * likely.
	 */
	public static final Effect[][] effectTable = new Effect[][]{
			{new CursedEffect(0), new CursedEffect(13), new CursedEffect(14), new CursedEffect(15)},
			{new CursedEffect(1), new CursedEffect(2), new CursedEffect(3), new CursedEffect(4)},
			{new CursedEffect(5), new CursedEffect(6), new CursedEffect(7), new CursedEffect(8)},
			{new CursedEffect(9), new CursedEffect(10), new CursedEffect(11), new CursedEffect(12)}
	};

	public static void castAt(final Wand wand, Hero owner, Sightline sl, final Callback callback) {

		MagicMissile.launch(owner.sprite.parent, 18, owner.sprite, sl.visibleTarget, new Callback() {
			@Override
			public void call() {
				int targetPos = sl.visibleTarget;
				// The defender is null when the target cell is empty; it is passed on as it is.
				Char defender = Turns.occupancy.getAt(targetPos);
				applyRandomEffect(wand, owner, defender, targetPos);
				callback.call();
			}
		});
		Wand.playSound(Assets.Sounds.zapSound);
	}

	public static void applyRandomEffect(Item w, Char owner, Char enemy, int target) {
		// Each retry draws a new row and a new effect. The loop ends only when an effect returns
		// true.
		while (true) {
			int chosenIndex = Random.weightedIndex(CHANCES);

			Effect[] rowEffects = effectTable[chosenIndex];
			Effect effect = rowEffects[Random.nextInt(rowEffects.length)];
			if (effect.apply(w, owner, enemy, target)) {
				break;
			}
		}
	}
}
