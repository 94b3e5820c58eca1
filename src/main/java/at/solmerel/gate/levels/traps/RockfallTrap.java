/*
 * Each living char on a non-solid cell within one step takes 5+depth to 10+2·depth minus its
 * drRoll, floored at zero, and is then dazed for 5.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.levels.Level;

/** Drops rocks on the cells around it: damage and a daze. */
public class RockfallTrap extends Trap {

	{
		color = GREY;
		shape = DIAMOND;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		for (int c : Trap.area(level, pos, 1)) {
			if (level.solid[c]) continue;
			Char ch = Turns.occupancy.getAt(c);
			if (ch != null && ch.isAlive()) {
				int dmg = Char.rollRange(5 + Run.instance.depth, 10 + Run.instance.depth * 2);
				ch.damage(Math.max(0, dmg - ch.drRoll()), this);
				// The check follows the damage, so a char killed by the rocks gets no Daze.
				if (ch.isAlive()) Buff.attachWithAmount(ch, Daze.class, 5f);
			}
		}
	}
}

