/*
 * Manages a breakthrough event. An Open record holds the biome, level, time, remaining count and
 * an optional tag, and is persisted as one colon-separated setting that save writes and load
 * parses back. The Defense buff runs the fight on a BreakthroughLevel: each turn it counts living
 * hostiles, spawns the next wave after a pause once the field is clear, and pays rewards after the
 * third wave. Defense clears the stored breakthrough only if it has expired.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.levels.BreakthroughLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import unnamed.DefenseWaveSupplier;

public final class Breakthrough {

	/**
	 * The number of mobs to place for each wave, indexed by the wave counter (0..2).
	 */
	public static final int[] waveCounts = {2, 3, 4};
	public static Open current = null;

	private Breakthrough() {}

	public static boolean isShut() {
		return GameSettings.getInt(0, "breakthrough_shut") > 0;
	}

	public static void save(Open open) {
		String name = open.biome.name();
		int level = open.level;
		long time = open.time;
		int remaining = open.remaining;
		String tag = open.tag;
		// The format is biome:level:time:remaining, plus :tag when the tag is non-empty. The
		// constructor strips colons from the tag, so load always sees 4 or 5 fields.
		GameSettings.putString("breakthrough", name + ":" + level + ":" + time + ":" + remaining + (tag.isEmpty() ? "" : ":".concat(tag)));
	}
	public static Open load() {
		String tag = "";
		String s = GameSettings.getString("breakthrough", "");
		if (s.isEmpty()) return null;
		String[] p = s.trim().split(":");
		// A count other than 4 or 5 fields means the string is malformed.
		if (p.length != 4 && p.length != 5) return null;
		// NumberFormatException and a failed valueOf are both IllegalArgumentException, so any bad
		// field makes load return null.
		try {
			GateBiome biome = GateBiome.valueOf(p[0]);
			int level = Integer.parseInt(p[1]);
			// Rejects the NONE biome and levels outside 0..5.
			if (biome == GateBiome.NONE || level < 0 || level > 5) return null;
			// A negative remaining count is raised to 0, which makes the record count as expired.
			return new Open(biome, level, Long.parseLong(p[2]), Math.max(0, Integer.parseInt(p[3])), p.length == 5 ? p[4] : tag);
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}
	public static final class Open {

		public final GateBiome biome;
		public final int level;
		public final long time;
		public final int remaining;
		public final String tag;

		public Open (GateBiome biome, int level, long time, int remaining) {
			this(biome, level, time, remaining, "");
		}

		public Open(GateBiome biome, int level, long time, int remaining, String tag) {
			this.biome = biome;
			this.level = level;
			this.time = time;
			this.remaining = remaining;
			// Removes ':' and ';' so the tag cannot add fields to the saved string. A null tag
			// becomes empty.
			this.tag = tag != null ? tag.replaceAll("[:;]", "") : "";
		}

		public final boolean isExpired() { return remaining <= 0; }
		/**
		 * Picks the first game mode whose hunter mode level equals this level, and falls back to
		 * ERANK when none match.
		 */
		public final Gate.GameMode getGameMode() {
			Gate.GameMode found = Gate.GameMode.ERANK;
			findExactGameMode:
			for (Gate.GameMode m : Gate.GameMode.values()) {
					if (HunterProfile.modeLevel(m) == level) {
						found = m;
						break findExactGameMode;
					}
				}
			return found;
		}
	}

	/**
	 * A negative buff that drives the three-wave defense. The wave field counts the waves already
	 * spawned, and pause is the number of clear turns left before the next spawn.
	 */
	public static class Defense extends Buff {

		public int wave = 0;
		public int pause = 4;

		{
			nature = Buff.Nature.NEGATIVE;
			announced = false;
			iconIndex = 10;
			// Supplies a buff value built with 9 and this buff.
			valueSupplier = new DefenseWaveSupplier(9, this);
		}

		@Override
		public final String name() { return Messages.get(Breakthrough.class, "defense_name"); }

		@Override
		public final String getDescription() {
			// Shows the current wave number capped at 3. For example, wave 1 shows "2 of 3".
			return Messages.get(Breakthrough.class, "defense_desc", Math.min(3, wave + 1), 3, 3);
		}

		@Override
		public final boolean act() {
			// Removes itself as soon as the hero is off branch 8 or the level is not a
			// BreakthroughLevel, because later steps cast the level.
			if (Run.instance.branch != 8 || !(Run.instance.level instanceof BreakthroughLevel)) {
				detach();
				return true;
			}
			int alive = 0;
			// Waves advance only when no living hostile mob remains.
			for (Mob m : Run.instance.level.mobs) if (m.alignment == Char.Alignment.HOSTILE && m.isAlive()) alive++;
			if (alive == 0) {
				if (wave >= 3) {
					Hero hero = (Hero) this.target;
					// The reward is a quarter of the mark threshold for the square rank. Gold is
					// 30 + rank*15, so rank 2 drops 60.
					int marks = HunterProfile.markThreshold(Run.instance.quests.squareRank) / 4;
					HunterProfile.addGuildMarks(marks);
					Run.instance.quests.squareHeld = true;
					Run.instance.quests.squareTokens = marks;
					Open ongoing = Breakthrough.load();
					if (ongoing != null && ongoing.isExpired()) GameSettings.putString("breakthrough", "");
					Run.instance.level.drop(hero.pos, new Gold(30 + Run.instance.quests.squareRank * 15)).drop();
					Run.instance.level.drop(hero.pos, Generator.random(Generator.Category.POTION)).drop();
					GLog.positive(Messages.get(Breakthrough.class, "held", marks));
					detach();
					return true;
				}
				// Counts down only on clear turns. The first wave comes after 4 such turns and
				// later waves after 10.
				if ((pause = pause - 1) <= 0) {
					BreakthroughLevel level = (BreakthroughLevel) Run.instance.level;
					Mob next;
					// Here i counts the mobs actually placed, while tries limits createMob calls
					// to four times the wave size. Wave 0 places 2 mobs using at most 8 attempts.
					for (int i = 0, tries = 0; i < Breakthrough.waveCounts[wave] && tries++ < Breakthrough.waveCounts[wave] * 4; ) {
						next = level.createMob();
						if (next == null || next.alignment != Char.Alignment.HOSTILE) continue;
						// look for a free passable cell around (8, 2), widening the radius when nothing fits
						int dest = -1;
						// Range 0 tests only (8, 2). Each wider range draws 12 random cells within
						// ±range of it.
						for (int range = 0; range <= 3; range++) {
							for (int t = 0; t < 12; t++) {
								int x = 8 + Random.nextIntRange(-range, range);
								int y = 2 + Random.nextIntRange(-range, range);
								// Keeps x and y in 1..15. The cell index uses a row width of 17.
								if (x < 1 || y < 1 || x >= 16 || y >= 16) continue;
								int c = y * 17 + x;
								if (level.passable[c] && Turns.occupancy.getAt(c) == null && (Run.instance.hero == null || c != Run.instance.hero.pos)) {
									dest = c;
									break;
								}
							}
							if (dest >= 0) break;
						}
						// When no cell is free the wave ends early, but the counter still
						// advances.
						if (dest < 0) break;
						i++;
						next.move(dest);
						next.mind = next.huntMind;
						GameScene.addMob(next);
						next.setGoal(this.target.pos);
					}
					wave++;
					pause = 10;
					GLog.warning(Messages.get(Breakthrough.class, "wave", wave, 3));
				}
			}
			// Waits one turn before the next check.
			addDelay(1.0f);
			return true;
		}

		@Override
		public final void storeInBundle(Bundle bundle) {
			super.storeInBundle(bundle);
			bundle.putAt(wave, "wave");
			bundle.putAt(pause, "pause");
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			super.restoreFromBundle(bundle);
			wave = bundle.getInt("wave");
			pause = bundle.getInt("pause");
		}
	}
}
