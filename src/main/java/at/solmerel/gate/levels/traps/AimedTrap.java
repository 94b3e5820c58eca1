package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.levels.Level;

/** A trap that shoots at a char: the one on its cell, or the nearest one it can see. */
public abstract class AimedTrap extends Trap {

	/** Starts the shot's visual and calls back when it lands. */
	public interface Launch {
		void onTrapTriggered(TrapCallback self);
	}

	/** The char the shot goes to, or null. */
	public Char findTarget() {
		Char onCell = charOnCell();
		if (onCell != null) return onCell;
		Level level = Run.instance.level;
		Char best = null;
		int bestDist = Integer.MAX_VALUE;
		for (Char ch : Turns.chars) {
			if (ch.pos < 0 || ch.pos >= level.length || !ch.isAlive()) continue;
			int d = level.distance(pos, ch.pos);
			if (d < bestDist && level.hasLineOfSight(pos, ch.pos)) {
				best = ch;
				bestDist = d;
			}
		}
		return best;
	}

	@Override
	public void activate() {
		Char target = findTarget();
		if (target == null) return;
		warnHero(target);
		hit(target);
	}

	/** What the shot does to the char it reaches. */
	public abstract void hit(Char target);
}

