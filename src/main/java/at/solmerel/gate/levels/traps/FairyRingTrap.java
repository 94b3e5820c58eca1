package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.blobs.Blob;
import at.solmerel.gate.actors.blobs.Pollen;
import at.solmerel.gate.levels.Level;

/** Grows a ring of grass around it and fills it with drowsy pollen. */
public class FairyRingTrap extends Trap {

	{
		color = GREEN;
		shape = STARS;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		for (int c : Trap.area(level, pos, 2)) {
			if (level.solid[c] || c == pos) continue;
			int t = level.map[c];
			if (t == 5 || t == 9 || t == 10) Level.set(c, 11, level);
		}
		Blob.seed(pos, 120, Pollen.class);
	}
}

