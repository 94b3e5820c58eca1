/*
 * Each mob within distance 8 that sleeps or idles is made to roam, and every roaming mob in range,
 * including the newly woken ones, gets the trap's cell as its goal.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.Level;

/** Wakes the mobs near it; they come to see. */
public class WakeningTrap extends Trap {

	{
		color = RED;
		shape = LARGE_DOT;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		for (Mob mob : level.mobs) {
			if (level.distance(mob.pos, pos) > 8) continue;
			if (mob.mind == mob.sleepMind || mob.mind == mob.idleMind) mob.mind = mob.roamMind;
			if (mob.mind == mob.roamMind) mob.setGoal(pos);
		}
	}
}

