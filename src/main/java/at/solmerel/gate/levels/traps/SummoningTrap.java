/*
 * Collects the free neighbour cells, then places two mobs from createMob on random ones, or three
 * when the roll gives one in three; each mob roams and is scheduled to act at once.
 */
package at.solmerel.gate.levels.traps;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;
import java.util.ArrayList;

/** Calls two mobs of the floor onto the cells next to it. */
public class SummoningTrap extends Trap {

	{
		color = TEAL;
		shape = WAVES;
	}

	@Override
	public void activate() {
		Level level = Run.instance.level;
		warnHero(charOnCell());
		int count = 2 + (Random.nextInt(3) == 0 ? 1 : 0);
		ArrayList<Integer> spots = new ArrayList<>();
		for (int n : Nav.neighbourOffsets) {
			int c = pos + n;
			// A cell must be inside the map, passable, not avoided and empty; fewer spots than the
			// count caps the number placed.
			if (c >= 0 && c < level.length && level.passable[c] && !level.avoid[c]
					&& Turns.occupancy.getAt(c) == null) spots.add(c);
		}
		for (int i = 0; i < count && !spots.isEmpty(); i++) {
			Mob mob = level.createMob();
			// A null from createMob ends the summoning early, and mobs already placed stay.
			if (mob == null) return;
			// Removing the chosen spot from the list keeps two mobs off one cell.
			int c = spots.remove(Random.nextInt(spots.size()));
			mob.placeAt(c);
			mob.mind = mob.roamMind;
			level.mobs.add(mob);
			Actor.scheduleNow(mob);
			if (GameScene.current != null) GameScene.add(mob);
		}
	}
}

