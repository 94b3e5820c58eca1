package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.biomes.worlds.WorldRule;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

/**
 * Stalking.
 *
 * <p>While the hero stands still the boss circles at one or two tiles.
 * Once the world rule senses the hero, the boss loses the scent and
 * drifts to free neighbouring cells until the hero moves again.
 */
final class RotStalk extends BossMechanic {

	/** Where the hero stood at the previous check. */
	public int spot = -1;
	/** Whether the boss was struck since the previous check. */
	public boolean struck = false;
	/**
	 * Whether the standing-still message was shown. It is set once and never cleared here.
	 */
	public boolean told = false;
	/** Whether the elder has lost the hero's scent. */
	public boolean lost = false;

	public RotStalk() {}

	@Override
	public final void onBossHit(GateBoss boss, Object target) {
		// The hero, an item or anything allied with the hero counts as
		// a strike.
		if (target == Run.instance.hero || target instanceof Item ||
				(target instanceof Char && ((Char) target).alignment ==
						Char.Alignment.FRIEND)) {
			struck = true;
		}
	}

	// -- open ground --------------------------------------------------

	/** Whether the boss may step onto a cell. */
	public static boolean isOpenSpot(int cell, GateBoss boss, Level level) {
		// The bounds test comes before any array lookup. A rooted boss finds no open cell at all.
		return cell >= 0 && cell < level.length &&
				boss.withinWard(cell) &&
				level.passable[cell] && !level.losBlocking[cell] &&
				Turns.occupancy.getAt(cell) == null && !boss.rooted;
	}

	@Override
	public final void restore(Bundle b) {
		// A missing key restores -1, the same as "no previous spot".
		spot = b.containsKey("huntress_spot")
				? b.getInt("huntress_spot") : -1;
		struck = b.has("huntress_struck");
		told = b.has("huntress_told");
		lost = b.has("huntress_lost");
	}

	@Override
	public final void store(Bundle b) {
		b.putAt(spot, "huntress_spot");
		b.data.putBoolean("huntress_struck", struck);
		b.data.putBoolean("huntress_told", told);
		b.data.putBoolean("huntress_lost", lost);
	}

	// -- the hunt -----------------------------------------------------

	@Override
	public final boolean onTurn(GateBoss boss) {
		Char hero = Run.instance.hero;
		// Nothing to hunt: hand the turn back (false) and only track the spot, so engagement
		// starts from a fresh reference.
		if (hero == null || !hero.isAlive() || hero.pos < 0 ||
				!boss.introduced) {
			// Only remember where the hero stands.
			spot = hero != null ? hero.pos : -1;
			return false;
		}

		// A strike since the last check counts as movement, so hitting the boss always breaks the
		// still state. Spot and struck are reset before branching, so each check only sees this
		// turn.
		boolean still = hero.pos == spot && !struck;
		spot = hero.pos;
		struck = false;

		if (!still) {
			// The hero moved: a boss that lost the scent finds it again.
			if (lost) {
				lost = false;
				boss.setFoe(hero);
				boss.goal = hero.pos;
				CharSprite sprite = boss.sprite;
				if (sprite != null && sprite.visible) {
					sprite.showAlert();
				}
			}
			return false;
		}
		// The hero stands still; say so once.
		if (!told) {
			told = true;
			GLog.highlight(Messages.get(GateBoss.class, "huntress_still",
					boss.name()));
		}
		// Sensed by the world rule: the boss loses the scent.
		float sense = WorldRule.current().getMobFactor(boss, hero);
		// Any positive factor loses the scent. The guard makes the status and message fire only on
		// the change into lost.
		if (sense > 0 && !lost) {
			lost = true;
			CharSprite sprite = boss.sprite;
			if (sprite != null && sprite.visible) {
				sprite.showStatus(0xFFFF00, "?", -1);
			}
			GLog.highlight(Messages.get(GateBoss.class, "huntress_lost",
					boss.name()));
		}
		int dest = -1;
		if (lost) {
			// Drift to any free neighbouring cell.
			Level level = Run.instance.level;
			ArrayList<Integer> dark = new ArrayList<>();
			for (int n : Nav.neighbourOffsets) {
				int c = boss.pos + n;
				if (isOpenSpot(c, boss, level)) {
					dark.add(c);
				}
			}
			if (!dark.isEmpty()) {
				dest = Random.pickRandom(dark);
			}
		} else {
			Level level = Run.instance.level;
			ArrayList<Integer> orbit = new ArrayList<>();
			for (int n : Nav.neighbourOffsets) {
				int c = boss.pos + n;
				int dist = level.distance(c, hero.pos);
				// Distance is from the candidate cell to the hero. 1 or 2 keeps the boss next to
				// or one step off the hero, never on its cell.
				if (isOpenSpot(c, boss, level) &&
						dist >= 1 && dist <= 2) {
					orbit.add(c);
				}
			}
			// Circle the hero at one or two tiles, two turns in three.
			if (!orbit.isEmpty() && Random.nextInt(3) != 0) {
				dest = Random.pickRandom(orbit);
			}
		}
		// With no cell chosen the boss stays put but still spends its turn, so this returns true.
		if (dest != -1) {
			int from = boss.pos;
			boss.move(dest, true);
			boss.moveSprite(from, dest);
		}

		boss.endTurn();
		return true;
	}
}
