package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/** Queue of mobs waiting to be placed on free cells near a given cell; mobs left without a cell are retried every turn. */
final class Retinue {

	/** The retrying actor, if one is scheduled */
	public static Actor spawner;
	/** Mobs waiting to be placed */
	public static final ArrayList<Mob> pending = new ArrayList<>();

	private Retinue() {}

	/** Places pending mobs on free cells up to three steps from {@code cell}, nearest first. */
	public static void releaseAt(Level level, int cell, boolean visible) {
		if (pending.isEmpty()) return;
		ArrayList<Integer> spots = new ArrayList<>();
		// breadth-first search over passable cells
		if (cell >= 0 && cell < level.length) {
			boolean[] seen = new boolean[level.length];
			seen[cell] = true;
			ArrayList<Integer> frontier = new ArrayList<>();
			frontier.add(cell);
			// Rings up to 3 steps are added in order and shuffled only within a ring, so nearer
			// cells are always used first.
			for (int r = 1; r <= 3 && !frontier.isEmpty(); r++) {
				ArrayList<Integer> next = new ArrayList<>();
				for (int c : frontier) for (int d : Nav.neighbourOffsets) {
					int adj = c + d;
					// Impassable cells end the search in that direction. seen stops cells from
					// being queued twice.
					if (adj < 0 || adj >= level.length || seen[adj]
							|| !level.passable[adj]) continue;
					seen[adj] = true;
					next.add(adj);
				}
				ArrayList<Integer> free = new ArrayList<>();
				// A free cell must not be solid and must hold no mob, no occupant and no hero.
				for (int p : next) if (!level.solid[p] && level.mobs.mobAt(p) == null
						&& Turns.occupancy.getAt(p) == null && (Run.instance.hero == null || Run.instance.hero.pos != p)) free.add(p);
				Random.shuffle(free);
				spots.addAll(free);
				frontier = next;
			}
		}
		while (!pending.isEmpty() && !spots.isEmpty()) {
			Mob m = pending.remove(0);
			m.placeAt(spots.remove(0));
			m.mind = m.roamMind;
			m.sprite = null;
			// fieldOfView must match the level's length before updateFieldOfView fills it.
			if (m.fieldOfView == null || m.fieldOfView.length != level.length) m.fieldOfView = new boolean[level.length];
			if (visible) GameScene.add( m);
			else level.mobs.add( m);
			level.updateFieldOfView(m, m.fieldOfView);
		}
		// mobs left without a cell are retried by a Latecomers actor
		if (!pending.isEmpty() && (spawner == null || !Actor.getQueued().contains(spawner))) {
			spawner = new Latecomers();
			Actor.scheduleAfter(spawner, 1f);
		}
	}

	/** Retries placing pending mobs around the hero every turn and removes itself once none are left. */
	public static final class Latecomers extends Actor {
		{ priority = -19; }

		@Override
		public boolean act() {
			Char hero = Run.instance.hero;
			if (hero != null && Run.instance.level != null) releaseAt( Run.instance.level, hero.pos, true);
			if (pending.isEmpty()) {
				Actor.removeFromTurns( this);
				// Clear the slot only if this actor still owns it.
				if (spawner == this) spawner = null;
				return true;
			}
			spend(1f);
			return true;
		}
	}
 }
