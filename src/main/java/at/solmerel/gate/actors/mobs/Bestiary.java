package at.solmerel.gate.actors.mobs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

/**
 * Spawn composition: the per-depth spawn list and the kin bands that narrow it.
 */
public final class Bestiary {

	private Bestiary() {}

	public static void addKins( EnumSet<Kin> set, Kin[] list) {
		for (Kin k : list) set.add(k);
	}

	/**
	 * The spawn list for the requested depth: the kinds of the current biome (or of a biome picked by depth
	 * when there is none), without kinds the hero has outleveled, narrowed to kinds of the depth's kin bands.
	 */
	public static ArrayList<Class<? extends Mob>> spawnList(int depth) {
		GateBiome biome = GateBiome.current();
		// With no current biome, pick one by depth, skipping the first constant. With 5 constants,
		// depth 6 gives index 1 + 5 % 4 = 2, and depth 1 or less gives index 1.
		if (biome == GateBiome.NONE) biome = GateBiome.values()[1 + Math.max(0, depth - 1) % (GateBiome.values().length - 1)];
		ArrayList<Class<? extends Mob>> spawns = biome.spawnList(depth);
		Random.shuffle(spawns);
		// drop kinds the hero has outleveled, unless that would leave only kinds without exp
		if (Run.instance.hero != null) {
			ArrayList<Class<? extends Mob>> gated = new ArrayList<>();
			boolean capable = false;
			for (Class<? extends Mob> c : spawns) {
				Mob probe = null;
				try { probe = c.getDeclaredConstructor().newInstance(); } catch (Throwable ignored) {}
				// Kinds that cannot be built or give no exp are always kept and never count as
				// capable.
				if (probe == null || probe.rewardScale <= 0) { gated.add(c); continue; }
				// Outleveled means the hero's level exceeds maxLvl by more than 2. For example,
				// maxLvl 10 is dropped from hero level 13.
				if (Run.instance.hero.level > probe.levelCap + 2) continue;
				gated.add(c);
				capable = true;
			}
			if (capable) spawns = gated;
		}
		EnumSet<Kin> hunt = biomeKins( depth, biome);
		if (hunt != null) {
			Kin[][] bands = biome.world.getKinGroups();
			int pick = kinBandIndex( depth, Gate.biomeLength(), bands.length);
			// widen the kin bands outward, alternating sides, until three matching kinds are found
			int lo = pick / 2, hi = (pick + 1) / 2, tick = 0;
			while (true) {
				ArrayList<Class<? extends Mob>> hits = new ArrayList<>();
				HashSet<Class<? extends Mob>> distinctMatches = new HashSet<>();
				for (Class<? extends Mob> c : spawns) {
					Mob probe = null;
					try { probe = c.getDeclaredConstructor().newInstance(); } catch (Throwable ignored) {}
					// UNBOUND kinds are always kept but never count toward the three matches.
					if (probe != null && Char.hasProperty( probe, Char.Property.UNBOUND)) { hits.add(c); continue; }
					if (hunt.contains( Kin.of(c))) {
						hits.add(c);
						distinctMatches.add( c );
					}
				}
				if (distinctMatches.size() >= 3) return hits;
				// all bands taken and still too few matches: keep the unnarrowed list
				if (lo == 0 && hi == bands.length - 1) return spawns;
				// Alternate lower, then upper. Once hi is at the top, always go lower. Once lo is
				// 0, always go higher.
				if (lo > 0 && (tick == 0 || hi == bands.length - 1)) addKins( hunt, bands[--lo]);
				else addKins( hunt, bands[++hi]);
				tick ^= 1;
			}
		}
		return spawns;
	}

	/**
	 * The biome's kin pool for a depth; null for no biome, no game mode or no kin bands
	 */
	public static EnumSet<Kin> biomeKins( int depth, GateBiome biome) {
		Kin[][] bands = biome.world.getKinGroups();
		if (biome == GateBiome.NONE || Run.instance.gameMode == null || bands.length == 0) return null;
		int pick = kinBandIndex( depth, Gate.biomeLength(), bands.length);
		EnumSet<Kin> hunt = EnumSet.noneOf( Kin.class);
		addKins( hunt, bands[pick / 2]);
		addKins( hunt, bands[(pick + 1) / 2]);
		return hunt;
	}

	/** The kin-band step for {@code depth}, from 0 to {@code 2 * bands - 2}; bands {@code pick / 2} and {@code (pick + 1) / 2} are used */
	public static int kinBandIndex( int depth, int biomeLen, int bands) {
		int last = 2 * bands - 1;
		// A single band or a biome length of at most 1 always yields step 0.
		if (last <= 1 || biomeLen <= 1) return 0;
		int d = Math.max(1, depth) - 1;
		// Worked: with 3 bands (last 5) and biomeLen 5, depth 11 gives d 10 and (10 - 2) * 5 / 20
		// = 2. Depth 25 gives 20 * 5 / 20 = 5, capped to 4.
		return Math.min(last - 1, (d - d / biomeLen) * last / (5 * (biomeLen - 1)));
	}
}
