package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GateSeed;

/**
 * Foretells a run seed per game mode once the Apprentice Survivor is available.
 */
public class Seer {

	/** Foretold seed for the mode, created and stored on first request; -1 when none. */
	public static long getForetoldSeed(Gate.GameMode mode) {
		// -1 when the Apprentice is unavailable or no mode is given.
		if (!Survivors.Kind.APPRENTICE.isAvailable() || mode == null) return -1;

		String key = "survivor_foretold_".concat(mode.key);
		long seed = GameSettings.getLong(key, -1);

		// Negative means none is stored yet. The seed is created once and kept, so the same one is
		// foretold every time.
		if (seed < 0) {
			seed = GateSeed.randomSeed();
			GameSettings.putLong(key, seed);
		}
		return seed;
	}

	/** Biome of the foretold seed; only given for Worldrank. */
	public static GateBiome getForetoldBiome(Gate.GameMode mode) {
		long seed = getForetoldSeed(mode);
		// Other modes get no biome even when they have a seed.
		if (seed < 0 || mode != Gate.GameMode.WORLDRANK) return null;

		return SpillOver.roll(seed).first;
	}

	/** 10 once the Apprentice's rite is done, otherwise 25. */
	public static int getRiteLength() {
		return SurvivorRite.isDone(Survivors.Kind.APPRENTICE) ? 10 : 25;
	}
}
