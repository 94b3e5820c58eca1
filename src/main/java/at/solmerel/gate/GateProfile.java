/*
 * Holds seven fixed gate profiles, each a set of trait slots, threat scale, spacing, tier, loot
 * cap and message keys, and maps modes to them and to biomes. The profiles are built once in the
 * static block through Builder and chosen by profileFor from the mode's ordinal. biomesFor filters
 * every GateBiome by its world's allowed modes, sorts the result and caches it per mode; biomeFor
 * indexes that table, optionally widened with reopened biomes, through hashIndex, so a given seed
 * and mode land on the same entry while the table is unchanged.
 */
package at.solmerel.gate;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Wardenless;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;

import unnamed.KeyedComparator;

public final class GateProfile {

	/**
	 * Filled lazily by biomesFor under its lock; the cached arrays are handed out as they are.
	 */
	public static final EnumMap<Gate.GameMode, GateBiome[]> biomeCache = new EnumMap<>(Gate.GameMode.class);

	/**
	 * Used by biomesFor when the mode is null.
	 */
	public static final GateBiome[] defaultBiomes = new GateBiome[] { GateBiome.FOREST };

	public static final GateProfile threatLow;

	public static final GateProfile threatLowMid;

	public static final GateProfile threatStandard;

	public static final GateProfile threatHigh;

	public static final GateProfile threatExtreme;

	public static final GateProfile threatCatastrophic;

	public static final GateProfile threatSpill;

	static {
		// Across the seven profiles, threat scale rises from 0.65 to 1.8 and the loot cap from 6
		// to 34, while spacing falls from 10 to 4.
		Builder low = new Builder();
		low.traitSlots = 4;
		low.threatScale = 0.65f;
		low.spacing = 10;
		low.tier = 0;
		low.lootCap = 6;
		low.threatKey = "profile_threat_low";
		low.lootKey = "profile_loot_sparse";
		threatLow = new GateProfile(low);

		Builder lowMid = new Builder();
		lowMid.traitSlots = 4;
		lowMid.threatScale = 0.85f;
		lowMid.spacing = 9;
		lowMid.tier = 0;
		lowMid.lootCap = 10;
		lowMid.threatKey = "profile_threat_lowmid";
		lowMid.lootKey = "profile_loot_light";
		threatLowMid = new GateProfile(lowMid);

		Builder standard = new Builder();
		standard.traitSlots = 5;
		standard.threatScale = 1.0f;
		standard.spacing = 8;
		standard.tier = 0;
		standard.lootCap = 14;
		standard.threatKey = "profile_threat_standard";
		standard.lootKey = "profile_loot_standard";
		threatStandard = new GateProfile(standard);

		Builder high = new Builder();
		high.traitSlots = 5;
		high.threatScale = 1.15f;
		high.spacing = 7;
		high.tier = 0;
		high.lootCap = 18;
		high.threatKey = "profile_threat_high";
		high.lootKey = "profile_loot_good";
		threatHigh = new GateProfile(high);

		Builder extreme = new Builder();
		extreme.traitSlots = 6;
		extreme.threatScale = 1.35f;
		extreme.spacing = 6;
		extreme.tier = 1;
		extreme.lootCap = 24;
		extreme.threatKey = "profile_threat_extreme";
		extreme.lootKey = "profile_loot_rich";
		threatExtreme = new GateProfile(extreme);

		Builder catastrophic = new Builder();
		catastrophic.traitSlots = 6;
		catastrophic.threatScale = 1.6f;
		catastrophic.spacing = 5;
		catastrophic.tier = 1;
		catastrophic.lootCap = 30;
		catastrophic.threatKey = "profile_threat_catastrophic";
		catastrophic.lootKey = "profile_loot_volatile";
		threatCatastrophic = new GateProfile(catastrophic);

		Builder spill = new Builder();
		spill.traitSlots = 6;
		spill.threatScale = 1.8f;
		spill.spacing = 4;
		spill.tier = 2;
		spill.lootCap = 34;
		spill.threatKey = "profile_threat_spill";
		spill.lootKey = "profile_loot_spill";
		threatSpill = new GateProfile(spill);
	}

	public final int traitSlots;

	public final float threatScale;

	public final int spacing;

	public final int tier;

	public final int lootCap;

	public final String threatKey;

	public final String lootKey;

	public GateProfile(Builder b) {
		this.traitSlots = b.traitSlots;
		this.threatScale = b.threatScale;
		this.spacing = b.spacing;
		this.tier = b.tier;
		this.lootCap = b.lootCap;
		this.threatKey = b.threatKey;
		this.lootKey = b.lootKey;
	}

	public static GateProfile profileFor(Gate.GameMode rank) {
		// A null mode is treated as CRANK and then goes through the same ordinal switch; ordinals
		// outside 1 to 6 fall to threatCatastrophic.
		Gate.GameMode m = rank == null ? Gate.GameMode.CRANK : rank;
		switch (m.ordinal()) {
			case 1:
				return threatExtreme;
			case 2:
				return threatHigh;
			case 3:
				return threatStandard;
			case 4:
				return threatLowMid;
			case 5:
				return threatLow;
			case 6:
				return threatSpill;
			default:
				return threatCatastrophic;
		}
	}

	public static GateBiome biomeFor(long seed, Gate.GameMode mode, boolean open) {
		// WORLDRANK ignores the tables and takes the first biome of the spill roll, so open has no
		// effect there.
		if (mode == Gate.GameMode.WORLDRANK) return SpillOver.roll(seed).first;
		GateBiome[] table = biomesFor(mode);
		// Only biomes for which Wardenless.hasActiveSovereign is true are considered for
		// reopening.
		if (open && mode != null) {
			ArrayList<GateBiome> pool = new ArrayList<>(Arrays.asList(table));
			ArrayList<GateBiome> reopened = new ArrayList<>();
			for (GateBiome g : GateBiome.copyValues()) {
				if (!Wardenless.hasActiveSovereign(g)) continue;
				int softest = Integer.MAX_VALUE;
				for (Gate.GameMode h : g.world.getAllowedModes())
					softest = Math.min(softest, HunterProfile.modeLevel(h));
				// A biome whose lowest allowed mode level is 3 gets home set to the first mode at
				// level 2; if no mode sits at that level, home stays null and the biome is
				// skipped.
				int stones = softest - 1;
				Gate.GameMode home = null;
				if (softest != Integer.MAX_VALUE && stones >= 0)
					for (Gate.GameMode h : Gate.GameMode.values())
						if (HunterProfile.modeLevel(h) == stones) {
							home = h;
							break;
						}
				if (home != mode) continue;
				if (!Arrays.asList(table).contains(g)) reopened.add(g);
			}
			// Reopened biomes go after the base table, in copyValues order, so adding one changes
			// the table size and can move which biome a seed lands on.
			pool.addAll(reopened);
			table = pool.toArray(new GateBiome[0]);
		}
		// The table must be non-empty: hashIndex with size 0 makes floorMod throw
		// ArithmeticException.
		return table[hashIndex(table.length, seed, mode)];
	}

	public static int rankIndexOf(GateBiome g) {

		// Ranks are scanned from ERANK up and later matches overwrite earlier ones, so the highest
		// rank listing the biome wins: a biome in the DRANK and CRANK tables gives 2, and one in
		// none gives -1.
		int found = -1;
		Gate.GameMode[] ranks = new Gate.GameMode[]{
                Gate.GameMode.ERANK, Gate.GameMode.DRANK, Gate.GameMode.CRANK,
                Gate.GameMode.BRANK, Gate.GameMode.ARANK, Gate.GameMode.SRANK
        };

        for (int i = 0; i < ranks.length; i++) {

            GateBiome[] table = biomesFor(ranks[i]);
            int length = table.length;

            int pos = 0;

            while (pos < length) {
                if (table[pos++] == g) found = i;
            }

        }

		return found;
	}

	public static int hashIndex(int size, long seed, Gate.GameMode mode) {
		long n = seed ^ 0x9E3779B97F4A7C15L;
		// Mixing in the ordinal makes the same seed land on different indices for different modes.
		if (mode != null) n ^= ((mode.ordinal() + 1) * 0xBF58476D1CE4E5B9L);
		n = (n ^ (n >>> 30)) * 0xBF58476D1CE4E5B9L;
		n = (n ^ (n >>> 27)) * 0x94D049BB133111EBL;
		// floorMod keeps the index within 0 to size - 1 even for a negative mixed value.
		return (int) Math.floorMod(n ^ (n >>> 31), (long) size);
	}

	public synchronized static GateBiome[] biomesFor(Gate.GameMode rank) {
		if (rank == null) return defaultBiomes;
		GateBiome[] cached = biomeCache.get(rank);
		// The same cached array comes back on every later call, so writing into it would change
		// the results for all callers.
		if (cached != null) return cached;
		ArrayList<GateBiome> found = new ArrayList<>();
		for (GateBiome g : GateBiome.copyValues())
			if (Arrays.asList(g.world.getAllowedModes()).contains(rank)) found.add(g);
		found.sort(new KeyedComparator(0, rank));
		cached = found.toArray(new GateBiome[0]);
		biomeCache.put(rank, cached);
		return cached;
	}

	public final int rollCount() {
		// Standard's 5 trait slots give 26; low's 4 give 21.
		return traitSlots * 5 + 1;
	}

	public static final int[] weights = new int[] { 2, 3, 4, 3, 2, 1 };

	public static final class Builder {

		public int traitSlots, spacing, tier, lootCap;
		public float threatScale;
		public String threatKey, lootKey;

		/**
		 * A private constructor means only code inside GateProfile can create a Builder, so the
		 * public constructor can be fed only from here.
		 */
		private Builder() {
		}

	}

}
