/*
 * Each non-solid cell within one step loses its fire and any Burning on the char there; only the
 * char on the trap's own cell is warned and damaged.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.levels.Level;

/** Bursts water: the cells around get wet, fire there goes out, and the char on it is knocked over. */
public class GeyserTrap extends Trap {

	{
		color = TEAL;
		shape = DIAMOND;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		// The Fire blob is looked up once before the loop; a level without one skips the clearing.
		Blob fire = level.blobs.get(Fire.class);
		for (int c : Trap.area(level, pos, 1)) {
			if (level.solid[c]) continue;
			if (fire != null) fire.clearCell(c);
			Char ch = Turns.occupancy.getAt(c);
			if (ch != null) {
				Buff.detachAll(ch, Burning.class);
				if (c == pos) {
					warnHero(ch);
					// The damage ignores drRoll; at depth 7 the upper bound is 4 + 7/2 = 7 by
					// integer division.
					ch.damage(Char.rollRange(1, 4 + Run.instance.depth / 2), this);
				}
			}
			int t = level.map[c];
			if (t == 5 || t == 9 || t == 10) Level.set(c, 13, level);
		}
	}
}

