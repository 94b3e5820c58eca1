package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Badge;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;

/**
 * The hero's hunger grows by one each turn. From HUNGRY on the hero is warned; at STARVING it
 * stops growing and the hero loses health every turn until fed.
 */
public class Hunger extends Buff {

	public static final float HUNGRY = 300f;
	public static final float STARVING = 450f;

	/** Turns between two checks. */
	public static final float STEP = 10f;

	{
		nature = Nature.NEGATIVE;
	}

	public float level = 0;
	/** Damage that starvation has built up but not yet dealt. */
	public float partialDamage = 0;

	@Override
	public boolean act() {
		if (!target.isAlive()) {
			dueTime = Float.MAX_VALUE;
			return true;
		}
		if (isStarving()) {
			// a tenth of max health every 10 turns, at least 1 in each check
			partialDamage += STEP * target.maxHp / 100f;
			int dmg = Math.max(1, (int) partialDamage);
			partialDamage -= (int) partialDamage;
			target.damage(dmg, this);
			if (target == Run.instance.hero && !target.isAlive()) {
				Badges.grantDeathBadge(Badge.DEATH_FROM_EXHAUSTION);
				Gate.onGameOver(getClass());
				GLog.negative(Messages.get(this, "ondeath"));
			}
		} else {
			float before = level;
			level = Math.min(level + STEP, STARVING);
			if (target == Run.instance.hero) {
				if (level >= STARVING) {
					GLog.negative(Messages.get(this, "onstarving"));
				} else if (before < HUNGRY && level >= HUNGRY) {
					GLog.warning(Messages.get(this, "onhungry"));
				}
			}
			Buff.refreshIndicators(target);
		}
		spendConstant(STEP);
		return true;
	}

	/** Eats: takes the given energy off the hunger, never below 0. */
	public void satisfy(float energy) {
		level = Math.max(0, Math.min(STARVING, level - energy));
		if (level < STARVING) {
			partialDamage = 0;
		}
		Buff.refreshIndicators(target);
	}

	public float hungerLevel() {
		return level;
	}

	public boolean isHungry() {
		return level >= HUNGRY;
	}

	public boolean isStarving() {
		return level >= STARVING;
	}

	@Override
	public int icon() {
		return level < HUNGRY ? 127 : level < STARVING ? 8 : 9;
	}

	@Override
	public String name() {
		return Messages.get(this, level < STARVING ? "hungry" : "starving");
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat("level", level);
		bundle.putFloat("partial", partialDamage);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		level = bundle.getFloat("level");
		partialDamage = bundle.getFloat("partial");
	}
}
