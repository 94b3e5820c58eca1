/*
 * Activates three effects drawn from a pool of seven other traps, each moved to this trap's cell
 * first.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.utils.Random;

/** Sets off several other traps' effects at once. */
public class CalamityTrap extends Trap {

	{
		color = BLACK;
		shape = DIAMOND;
		// This trap cannot be hidden.
		canBeHidden = false;
	}

	@Override
	public void activate() {
		Trap[] pool = { new BurningTrap(), new ToxicTrap(), new ShockingTrap(), new ChillingTrap(),
				new ConfusionTrap(), new RockfallTrap(), new SummoningTrap() };
		for (int i = 0; i < 3; i++) {
			// Picks are made with replacement, so the same instance may be set and fired more than
			// once.
			Trap t = pool[Random.nextInt(pool.length)];
			// Setting pos before activation makes each effect fire at this cell.
			t.set(pos);
			t.activate();
		}
	}
}

