package at.solmerel.gate.items.wands;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.utils.Random;

/**
 * A blast at the bolt's end that hurts the chars around it and throws them away from it.
 */
public class WandOfBlastWave extends Wand {

	{
		image = 211;
	}

	/** The damage source of a char thrown into something. */
	public static class Knockback {
	}

	@Override
	public void onZap(Sightline bolt) {
		int center = bolt.visibleEnd >= 0 && bolt.visibleEnd < bolt.cells.size()
				? bolt.cells.get(bolt.visibleEnd) : bolt.visibleTarget;

		for (int n : Nav.neighbourOffsets) {
			Char ch = Turns.occupancy.getAt(center + n);
			if (ch != null && ch != curUser) {
				ch.damage(Random.nextIntInRange(1 + level(), 3 + 2 * level()), this);
				if (ch.isAlive()) {
					Sightline away = new Sightline(ch.pos, ch.pos + n, 6);
					throwChar(ch, away, 1 + level() / 2, true, true, this);
				}
			}
		}

		Char ch = Turns.occupancy.getAt(bolt.visibleTarget);
		if (ch != null && ch != curUser) {
			ch.damage(Random.nextIntInRange(1 + level(), 3 + 2 * level()), this);
			if (ch.isAlive() && bolt.visibleEnd + 1 < bolt.cells.size()) {
				int beyond = bolt.cells.get(bolt.visibleEnd + 1);
				throwChar(ch, new Sightline(ch.pos, beyond, 6), 3 + level(), true, true, this);
			}
		}
	}

	/**
	 * Moves the char along the line by up to power cells, stopping before anything solid or
	 * occupied. With collide, a char stopped early takes the knockback damage of the distance it
	 * did not fly.
	 */
	public static void throwChar(final Char ch, final Sightline trajectory, int power,
			boolean openDoors, boolean collide, Object cause) {
		if (ch.properties().contains(Char.Property.IMMOVABLE)) {
			return;
		}

		int from = ch.pos;
		int dest = from;
		int steps = 0;
		for (int i = 1; i < trajectory.cells.size() && steps < power; i++) {
			int c = trajectory.cells.get(i);
			if (c < 0 || c >= Run.instance.level.length
					|| Run.instance.level.solid[c] || Turns.occupancy.getAt(c) != null) {
				break;
			}
			dest = c;
			steps++;
		}

		if (dest == from) {
			if (collide) {
				Shove.shove(ch, power, cause);
			}
			return;
		}

		final boolean collided = collide && steps < power;
		final int force = power - steps;
		Pushing.push(ch, from, dest, new Shove.PushArrival(ch, from, dest, force, collided, openDoors, cause));
	}
}
