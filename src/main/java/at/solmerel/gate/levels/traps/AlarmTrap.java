package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.levels.Level;

/** A loud alarm: every mob of the floor wakes and heads for the trap. */
public class AlarmTrap extends Trap {

	{
		color = RED;
		shape = DOTS;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		for (Mob mob : level.mobs) {
			if (mob.mind == mob.sleepMind || mob.mind == mob.idleMind) mob.mind = mob.roamMind;
			if (mob.mind == mob.roamMind) mob.setGoal(pos);
		}
	}
}

