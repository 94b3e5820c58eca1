package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.CellWarning;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.Pushing;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.SpriteEffect;

/**
 * Sand dive.
 *
 * <p>The elder marks the hero's cell (below half health one of two
 * cells, the other a decoy next to it) and erupts there on its next
 * turn. A hero still on the mark takes 1.3x damage and is shoved
 * aside; otherwise the elder is paralysed for 2 turns.
 */
final class SandDive extends BossMechanic {

	// Turns until the next dive mark.
	public int cooldown = 3;

	public int mark = -1;    // real target cell, -1 when not sinking
	public int decoy = -1;   // decoy cell

	/**
	 * First-sink line shown. toldTwo does the same for the decoy line.
	 */
	public boolean told = false;
	public boolean toldTwo = false;
	// Warnings shown on the marked cells.
	public final ArrayList<CellWarning> warnings =
			new ArrayList<>();

	public SandDive() {}

	/**
	 * Whether the elder may surface on a cell: in bounds, passable,
	 * not avoided, in the hall, and free or held by the boss itself.
	 */
	public static boolean isSafeCell(int cell, GateBoss boss,
	                                 Level level) {
		// A cell held by the boss counts as safe, so it may surface where it already stands.
		return cell >= 0 && cell < level.length &&
				level.passable[cell] && !level.avoid[cell] &&
				boss.withinWard(cell) &&
				(Turns.occupancy.getAt(cell) == null ||
						Turns.occupancy.getAt(cell) == boss);
	}

	/** A free neighbouring cell, searched from a random start; -1 if none. */
	public static int findFreeCell(int around, GateBoss boss,
	                               Level level) {
		// A random start spreads shoves and decoys over all directions. The boss's own cell is
		// excluded, so the hero is never shoved onto it.
		int start = Random.nextInt(Nav.neighbourOffsets.length);
		for (int i = 0; i < Nav.neighbourOffsets.length; i++) {
			int c = around + Nav.neighbourOffsets[
					(start + i) % Nav.neighbourOffsets.length];
			if (isSafeCell(c, boss, level) &&
					Turns.occupancy.getAt(c) != boss) {
				return c;
			}
		}
		return -1;
	}

	public final void showWarnings(GateBoss boss) {
		// Show the sunken pose.
		CharSprite sprite = boss.sprite;
		if (sprite instanceof GateBossSprite)
			((GateBossSprite) sprite).playBoundAnimation(true);
		// Only fill an empty set of warnings.
		if (!warnings.isEmpty() || boss.sprite == null ||
				boss.sprite.parent == null) {
			return;
		}
		warnings.add(CellWarning.createAt(mark));
		if (decoy >= 0) {
			warnings.add(CellWarning.createAt(decoy));
		}
	}

	@Override
	public final void onDeath(GateBoss boss) {
		// Markers must not outlive the boss.
		clearWarnings();
		decoy = -1;
		mark = -1;
	}

	@Override
	public final void restore(Bundle b) {
		cooldown = b.getInt("sand_cooldown");
		mark = b.containsKey("sand_mark")
				? b.getInt("sand_mark") : -1;
		decoy = b.containsKey("sand_decoy")
				? b.getInt("sand_decoy") : -1;
		told = b.has("sand_told");
		toldTwo = b.has("sand_told_two");
	}

	@Override
	public final void store(Bundle b) {
		b.putAt(cooldown, "sand_cooldown");
		b.putAt(mark, "sand_mark");
		b.putAt(decoy, "sand_decoy");

		b.data.putBoolean("sand_told", told);
		b.data.putBoolean("sand_told_two", toldTwo);
	}

	/** Whether a dive is marked. */
	@Override
	public final boolean blocksMovement() {
		// The boss may not walk while a dive is marked.
		return mark >= 0;
	}

	/** Redraws the warnings while a dive is marked. */
	@Override
	public final void onEnd(GateBoss boss) {
		clearWarnings();
		if (mark >= 0) {
			showWarnings(boss);
		}
	}

	@Override
	public final boolean onTurn(GateBoss boss) {
		Hero hero = Run.instance.hero;

		if (mark >= 0) {
			// Resolve the dive this turn.
			int target = mark;
			// Cleared first, so the following turn goes down the cooldown path and the dive
			// resolves once.
			decoy = -1;
			mark = -1;
			clearWarnings();
			Level level = Run.instance.level;
			boolean catches = hero != null && hero.isAlive() &&
					hero.pos == target;
			if (catches) {
				// Example: a roll of 10 gives round(13.0) = 13 before armour. The floor of 1 means
				// a caught hero always takes damage.
				int dmg = Math.round(boss.damageRoll() * 1.3f);
				hero.damage(Math.max(1, Char.reduceByArmor(dmg, hero.drRoll())), boss);
				GLog.negative(Messages.get(GateBoss.class, "sand_erupts",
						boss.name()));
				Gate.onHeroKilled(hero, boss.getClass(), boss.name());
				// Shoved clear of the hole.
				int to = hero.isAlive()
						? findFreeCell(target, boss, level) : -1;
				if (to != -1) {
					if (hero.sprite != null && hero.sprite.parent != null) {
						Pushing.push(hero, hero.pos, to, null);
					}
					hero.placeAt(to);
					Run.instance.level.occupyCell(hero);
					hero.cancelErrand();
					if (hero.sprite != null) {
						Gate.refreshVision();
						GameScene.updateFog();
					}
				} else {
					// No room to shove: surface next to the hole.
					target = findFreeCell(target, boss, level);
				}
			} else {
				// Missed: surface next to the mark if the mark itself
				// is blocked.
				if (!isSafeCell(target, boss, level)) {
					target = findFreeCell(target, boss, level);
				}
			}
			// Surface on the resolved cell.
			if (target != -1 && target != boss.pos) {
				boss.relocate(target, false);
				if (boss.sprite != null) {
					boss.sprite.place(target);
				}
			}
			if (boss.sprite instanceof GateBossSprite) {
				((GateBossSprite) boss.sprite).playBoundAnimation(false);
			}
			if (boss.sprite != null && boss.sprite.parent != null) {
				GateVfx.showAt(boss.pos, "warrior_slam");
			}
			if (catches) {
				// No attack animation when the hero ends on the boss's cell.
				if (boss.sprite != null && hero.pos != boss.pos) {
					boss.sprite.attack(hero.pos, new SpriteEffect(14));
				}
			} else {
				// A missed dive leaves the boss paralysed, scaled from 2 turns.
				Buff.attachScaled(boss, Paralysis.class, Paralysis::new,
						2f);
				if (boss.sprite != null) {
					boss.sprite.showStatus(0xFFFF00, Messages.get(GateBoss.class,
							"sand_stuck_float"), -1);
				}
				GLog.positive(Messages.get(GateBoss.class, "sand_stuck",
						boss.name()));
			}
			boss.endTurn();
			return true;
		}

		// Short-circuit: cooldown only counts down on turns where the hero is alive, the boss
		// engaged and not shielding.
		if (hero == null || !hero.isAlive() || !boss.introduced ||
				boss.shielding() > 0 || --cooldown > 0) {
			return false;
		}
		Level level = Run.instance.level;
		// Only dive at a hero in the hall within 7 cells.
		if (hero.pos < 0 || hero.invisible > 0 ||
				!boss.withinWard(hero.pos) ||
				level.distance(boss.pos, hero.pos) > 7) {
			// With 1, the next eligible turn reaches 0 and retries at once.
			cooldown = 1;
			return false;
		}

		// Mark the hero's cell; below half health one of two cells is
		// a decoy.
		mark = hero.pos;
		decoy = -1;
		// Integer test for below half: 49 of 100 gets a decoy, 50 of 100 does not.
		int dc = boss.hp * 2 < boss.maxHp
				? findFreeCell(hero.pos, boss, Run.instance.level)
				: -1;
		if (dc != -1) {
			// Half the time the real mark is the neighbour, so staying on the hero's cell is not
			// always caught.
			mark = Random.nextInt(2) == 0 ? hero.pos : dc;
			decoy = mark == hero.pos ? dc : hero.pos;
		}
		// The resolving turn skips the countdown, so the next mark comes on the sixth eligible
		// turn after the eruption.
		cooldown = 6;
		showWarnings(boss);
		if (hero.sprite != null) {
			hero.sprite.showStatus(0xFF8800, Messages.get(GateBoss.class,
					"sand_tremble"), -1);
		}
		GLog.warning(Messages.get(GateBoss.class,
				// The first-time line once, the plain one after.
				told ? "sand_sinks" : "sand_sinks_first", boss.name()));
		told = true;
		if (decoy >= 0 && !toldTwo) {
			toldTwo = true;
			GLog.warning(Messages.get(GateBoss.class, "sand_sinks_two",
					boss.name()));
		}
		// Stops the hero's queued action so the warning can be answered.
		hero.cancelErrand();
		boss.endTurn();
		return true;
	}

	public final void clearWarnings() {
		for (CellWarning w : warnings) {
			w.destroy();
		}
		warnings.clear();
	}
}
