/*
 * Per-floor turmoil tracker for gate levels. Each turn on a regular, non-checkpoint level it
 * advances a turn counter that drives the active traits. Gate Break warns at 450 turns and breaks
 * at 600, and after that spawns champion mobs on an 80-turn cycle. Anomaly fires a random pulse
 * every 130–189 turns and may first surge the game mode. The Hunted trait records the stalker's HP
 * every turn. All counters are persisted so the schedule survives save and load.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.RankUnlocks;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

import unnamed.BuffCallback;

public class GateTurmoil extends Buff {

	{
		nature = Nature.NEUTRAL;
		paused = true;

		valueSupplier = new BuffCallback(21, this);
	}

	public int floor = -1;
	public int turns = 0;
	public int nextPulse = 0;
	public int nextElite = 0;
	public boolean warned = false;
	public boolean broken = false;

	@Override
	public String getDescription() {
		// Shows the turns left before the break at 600, clamped so it never goes below zero.
		return Messages.get(this, "desc", Math.max(0, 600 - turns));
	}

	@Override
	public int icon() {
		// The alternate icon appears only under the same conditions in which act advances turns
		// while Gate Break is active.
		if (GateTrait.isActive(GateTrait.GATE_BREAK) && Run.instance.level != null && Run.instance.level instanceof RegularLevel && !Gate.isCurrentCheckpoint()) {
			return 7;
		}
		return 127;
	}

	@Override
	public void storeInBundle(Bundle b) {
		super.storeInBundle(b);
		b.putAt(floor, "floor");
		b.putAt(turns, "turns");
		b.putAt(nextPulse, "next_pulse");
		b.putAt(nextElite, "next_elite");
		b.data.putBoolean("warned", warned);
		b.data.putBoolean("broken", broken);
	}

	@Override
	public boolean act() {
		if (Run.instance.level == null || !target.isAlive()) {
			spend(1f);
			return true;
		}

		// The stalker's HP is recorded before the level-type check, so it is updated even on
		// checkpoints and non-regular levels.
		if (GateTrait.isActive(GateTrait.HUNTED)) {
			Char hunter = findHuntingCreature();
			if (hunter != null) {
				Run.instance.statistics.stalkerHp = hunter.hp;
			}
		}

		// Turns only advance on regular levels that are not the current checkpoint. Elsewhere the
		// buff just idles.
		if (!(Run.instance.level instanceof RegularLevel) || Gate.isCurrentCheckpoint()) {
			spend(1f);
			return true;
		}

		turns++;

		if (GateTrait.isActive(GateTrait.GATE_BREAK)) {
			// warned and broken make each announcement happen once, even though turns keeps
			// growing past the thresholds.
			if (!warned && turns >= 450) {
				warned = true;
				GLog.warning(Messages.get(this, "break_warn"));
			}
			if (!broken && turns >= 600) {
				broken = true;
				GLog.negative(Messages.get(this, "break"));
				GameScene.flash(0x80FF2020);
				// The initial break spawns two champions without checking whether either spawn
				// succeeded.
				for (int i = 0; i < 2; i++) {
					elevateMobToChampion();
				}
				nextElite = turns + 80;
			} else if (broken && turns >= nextElite) {
				// nextElite moves forward only after a successful spawn, so a failed spawn is
				// tried again on the next turn.
				if (elevateMobToChampion()) {
					nextElite = turns + 80;
				}
			}
		}

		if (GateTrait.isActive(GateTrait.ANOMALY) && turns >= nextPulse) {
			nextPulse = turns + Random.nextIntRange(130, 189);
			// The surge can only happen once per run, because rankSurged blocks it afterwards. It
			// needs a game mode other than SRANK or WORLDRANK, and either the next mode level
			// within the unlocked maximum rank or active modifiers. It is also limited to depth 3
			// and deeper, and even then it has a 15% roll.
			int surgeChance = Run.instance.statistics.rankSurged ? 0 :
					(Run.instance.gameMode != null &&
							Run.instance.gameMode != Gate.GameMode.SRANK &&
							Run.instance.gameMode != Gate.GameMode.WORLDRANK &&
							(HunterProfile.modeLevel(Run.instance.gameMode) + 1 <= RankUnlocks.getMaxRank()
									|| Gate.hasModifiers()))
							? 15 : 0;
			if (surgeChance > 0 && Run.instance.depth >= 3) {
				if (Random.nextInt(100) < surgeChance) {
					Gate.GameMode[] ranks = Gate.GameMode.values();
					// The game mode moves to the enum constant just before the current one. A
					// surge uses up this pulse, so no regular pulse effect follows.
					Run.instance.gameMode = ranks[Run.instance.gameMode.ordinal() - 1];
					Run.instance.statistics.rankSurged = true;
					GLog.negative(Messages.get(this, "surge", GateCreature.rankLetter(GateCreature.gameModeTier())));
					GameScene.flash(0x80FF2020);
					spend(1f);
					return true;
				}
			}
			int pick = Random.nextInt(5);
			switch (pick) {
				case 0:
					GLog.warning(Messages.get(this, "pulse_scatter"));
					GameScene.flash(0x80FFFFFF);
					// The mob list is copied before iterating, because teleporting and reoccupying
					// cells could change level.mobs during the loop.
					ArrayList<Mob> scattered = new ArrayList<>(Run.instance.level.mobs);
					for (Mob mob : scattered) {
						// Only living, hostile, movable mobs with sprites are scattered. A mob
						// stays put when no respawn cell is found (-1).
						if (mob.alignment == Char.Alignment.HOSTILE && mob.isAlive() && mob.sprite != null && !Char.hasProperty(mob, Char.Property.IMMOVABLE)) {
							int newPos = Run.instance.level.randomRespawnCell(mob);
							if (newPos != -1) {
								Transit.teleportTo(newPos, mob);
								Run.instance.level.occupyCell(mob);
							}
						}
					}
					break;
				case 1:
					GLog.warning(Messages.get(this, "pulse_traps"));
					GameScene.flash(0x80FFFFFF);
					// reveal every trap on the level
					for (int cell : Run.instance.level.traps.keyArray()) {
						// Trap cells whose map value is 37 go through level.discover. Other trap
						// entries are made visible and their cell is redrawn.
						if (Run.instance.level.map[cell] == 37) {
							Run.instance.level.discover(cell);
						} else if (Run.instance.level.traps.get(cell) != null) {
							Trap trap = Run.instance.level.traps.get(cell);
							trap.visible = true;
							GameScene.updateMap(trap.pos);
						}
					}
					break;
				case 2:
					GLog.positive(Messages.get(this, "pulse_heal"));
					GameScene.flash(0x8040FF60);
					// The target and every mob on the level are healed, whatever their alignment.
					ArrayList<Char> allies = new ArrayList<>();
					allies.add(target);
					allies.addAll(Run.instance.level.mobs);
					for (Char ally : allies) {
						if (ally.isAlive() && ally.hp < ally.maxHp) {
							// Each heals 30% of max HP, at least 1 and at most the missing amount.
							// For example, maxHp 25 and hp 20 gives 75/10 = 7, which is capped at
							// the 5 missing.
							int heal = Math.min(ally.maxHp - ally.hp, Math.max(1, (ally.maxHp * 3) / 10));
							ally.hp += heal;
							if (ally.sprite != null && ally.sprite.visible) {
								ally.sprite.emitter().burst(Speck.factory(40, false), 1);
								ally.sprite.showStatus(0x00FF00, Integer.toString(heal), 0xFFFFFFFF);
							}
						}
					}
					break;
				case 3:
					GLog.warning(Messages.get(this, "pulse_dark"));
					GameScene.flash(0x80000000);
					Buff.attachWithAmount(target, Blindness.class, 4f);
					break;
				default:
					if (elevateMobToChampion()) {
						GLog.warning(Messages.get(this, "pulse_elite"));
						GameScene.flash(0x80FFD040);
					}
					break;
			}
		}

		spend(1f);
		return true;
	}

	public boolean elevateMobToChampion() {
		// Spawns a new mob from the level, places it on a random respawn cell and gives it one of
		// six champion buffs if it has none yet. It is added to the scene hunting toward the
		// target's position. It returns false without spawning anything when no mob or no cell is
		// available.
		Mob mob = Run.instance.level.createMob();
		if (mob == null) return false;
		int mobPos = Run.instance.level.randomRespawnCell(mob);
		if (mobPos == -1) return false;
		mob.placeAt(mobPos);
		if (mob.buffs(ChampionEnemy.class).isEmpty()) {
			// Six cases chosen by Random.nextInt(6). The default branch covers the last outcome,
			// which is Growing.
			switch (Random.nextInt(6)) {
				case 0:
					Buff.getOrAttach(mob, ChampionEnemy.Blazing.class, () -> new ChampionEnemy.Blazing());
					break;
				case 1:
					Buff.getOrAttach(mob, ChampionEnemy.Projecting.class, () -> new ChampionEnemy.Projecting());
					break;
				case 2:
					Buff.getOrAttach(mob, ChampionEnemy.AntiMagic.class, () -> new ChampionEnemy.AntiMagic());
					break;
				case 3:
					Buff.getOrAttach(mob, ChampionEnemy.Giant.class, () -> new ChampionEnemy.Giant());
					break;
				case 4:
					Buff.getOrAttach(mob, ChampionEnemy.Blessed.class, () -> new ChampionEnemy.Blessed());
					break;
				default:
					Buff.getOrAttach(mob, ChampionEnemy.Growing.class, () -> new ChampionEnemy.Growing());
					break;
			}
		}
		GameScene.addMob(mob);
		// The mob is set to hunt only after GameScene.addMob, so it starts moving toward the
		// target's current cell.
		mob.mind = mob.huntMind;
		mob.setGoal(target.pos);
		return true;
	}

	/**
	 * Returns the first living GateCreature flagged as a stalker among the level's mobs, or null
	 * if there is none.
	 */
	public static GateCreature findHuntingCreature() {
		for (Mob m : Run.instance.level.mobs) {
			if (m instanceof GateCreature) {
				GateCreature gc = (GateCreature) m;
				if (gc.stalker && m.isAlive()) return gc;
			}
		}
		return null;
	}

	@Override
	public void restoreFromBundle(Bundle b) {
		super.restoreFromBundle(b);
		floor = b.getInt("floor");
		turns = b.getInt("turns");
		nextPulse = b.getInt("next_pulse");
		nextElite = b.getInt("next_elite");
		warned = b.has("warned");
		broken = b.has("broken");
	}
}
