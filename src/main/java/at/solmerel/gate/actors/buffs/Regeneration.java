package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.hero.Hero;

/**
 * Heals its target one point every few turns while it is not starving; the hero regenerates
 * faster with level.
 */
public class Regeneration extends Buff {

	{
		nature = Nature.POSITIVE;
	}

	@Override
	public boolean act() {
		if (target.isAlive()) {
			Hunger hunger = target.buff(Hunger.class);
			if (target.hp < target.maxHp && (hunger == null || !hunger.isStarving())) {
				target.hp++;
				if (target.hp == target.maxHp) {
					Buff.refreshIndicators(target);
				}
			}
			spendConstant(delay());
		} else {
			dueTime = Float.MAX_VALUE;
		}
		return true;
	}

	/** Turns between two points of healing: 10, less with the hero's level, never below 3. */
	public float delay() {
		if (target instanceof Hero) {
			return Math.max(3f, 10f - ((Hero) target).level / 3f);
		}
		return 10f;
	}
}
