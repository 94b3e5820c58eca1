/*
 * Decides which biomes of a run are wardenless and records them. isActive picks a biome for a seed
 * and mode, requires that biome's Sovereign to be defeated, then applies a deterministic hash
 * roll. The nested State keeps the chosen biomes in the run's save data. isActiveHere and
 * getWardenlessMessage read that list for the current biome.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.mobs.gate.boss.GateBoss;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class Wardenless {

	private Wardenless() {
	}

	/**
	 * Run save data holding the wardenless biomes, stored by their upper-case theme names.
	 */
	public static final class State implements RunPart {

		public final ArrayList<GateBiome> worlds = new ArrayList<>();

		@Override
		public void storeInto(Bundle bundle) {
			String[] names = new String[worlds.size()];
			for (int i = 0; i < names.length; i++) names[i] = worlds.get(i).upperCaseTheme();
			bundle.putStrings("wardenless_worlds", names);
		}

		@Override
		public void restoreFrom(Bundle bundle) {
			// Clearing first makes a restore replace the list rather than append to it. A bundle
			// without the key leaves it empty, and names that resolve to null or repeat are
			// skipped.
			worlds.clear();
			if (bundle.containsKey("wardenless_worlds")) {
				for (String n : bundle.getStrings("wardenless_worlds")) {
					GateBiome b = GateBiome.fromName(n);
					if (b != null && !worlds.contains(b)) worlds.add(b);
				}
			}
		}
	}

	public static boolean isActive(long seed, Gate.GameMode mode) {
		// In WORLDRANK mode the biome is the first value of the SpillOver roll; other modes ask
		// GateProfile.
		GateBiome b = (mode == Gate.GameMode.WORLDRANK)
				? SpillOver.roll(seed).first
				: GateProfile.biomeFor(seed, mode, true);
		return b != null && hasActiveSovereign(b) && passesRoll(seed, b);
	}

	// Deterministic one-in-three roll per seed and biome.
	public static boolean passesRoll(long seed, GateBiome b) {
		// Mixes the seed with biome ordinal + 1 through multiplies, xors and shifts. floorMod
		// gives 0, 1 or 2 even for a negative s, and only 0 passes.
		long s = (seed + 6364136223846793005L) * -7046029254386353131L;
		s ^= (long) (b.ordinal() + 1) * 0xD6E8FEB86659FD93L;
		s = (s ^ (s >>> 31)) * -4658895280553007687L;
		s = (s ^ (s >>> 29));
		return Math.floorMod(s, 3L) == 0;
	}

	public static boolean isActiveHere() {
		return Run.instance.wardenless.worlds.contains(GateBiome.current());
	}

	public static boolean hasActiveSovereign(GateBiome world) {
		Sovereign s = findSovereign(world);
		// True only when a Sovereign exists for the world and isDefeated reports true.
		return s != null && s.isDefeated();
	}

	public static Sovereign findSovereign(GateBiome world) {
		for (Sovereign s : Sovereign.values()) {
			// The first Sovereign in declaration order wins. The null check keeps sovereigns
			// without a biome from matching a null world.
			if (s.biome != null && s.biome == world) return s;
		}
		return null;
	}

	public static String getWardenlessMessage(String key) {
		if (!isActiveHere()) return null;
		GateBiome cur = GateBiome.current();
		// Checks tiers 0 to 4. At each tier it looks at the biome's boss definition, falling back
		// to the RUINS table when the biome has none. It also checks the elder definition on the
		// last tier and any definition stored under "biome:tier". The first definition whose key
		// matches returns the message.
		for (int family = 0; family < 5; family++) {
			HashMap<GateBiome, GateBossDefs.Def[]> mm = GateBossDefs.BY_BIOME;
			GateBossDefs.Def[] arr = mm.get(cur);
			if (arr == null) arr = mm.get(GateBiome.RUINS);
			int tier = Math.max(0, Math.min(4, family));
			GateBossDefs.Def def = arr[tier];
			if (def != null && def.key.equals(key)) return Messages.lookup(GateBoss.class, "wardenless_" + key);
			java.util.ArrayList<GateBossDefs.Def> resist = new java.util.ArrayList<>();
			if (family == 4) {
				HashMap<GateBiome, GateBossDefs.Def> em = GateBossDefs.ELDER_BY_BIOME;
				if (em.containsKey(cur)) resist.add(em.get(cur));
			}
			HashMap<String, GateBossDefs.Def> mt = GateBossDefs.BY_BIOME_AND_INDEX;
			// Built from the biome's string form and the tier, so tier 2 gives "<biome>:2".
			String rk = cur + ":" + family;
			if (mt.containsKey(rk)) resist.add(mt.get(rk));
			for (GateBossDefs.Def r : resist) {
				if (r.key.equals(key)) return Messages.lookup(GateBoss.class, "wardenless_" + key);
			}
		}
		// Null both when the current biome is not wardenless and when no definition matches the
		// key.
		return null;
	}
}
