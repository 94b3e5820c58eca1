package at.solmerel.gate;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.IntSupplier;

import unnamed.Interpolator;

/**
 * Loads and saves earned badges and achievement counters.
 *
 * <p><b>Storage</b> — all badges and achievement counters persist to the
 * <code>badges.dat</code> file.</p>
 *
 * <p><b>Achievement counters</b> ({@link #counters}) are a flat map from
 * persistent keys to integers.</p>
 * @see BadgeTables
 */
public final class BadgeStore {


	/**
	 * Stays null until load() runs. load() uses null as its "not yet loaded" test, so it reads the
	 * file at most once, even after a failed read.
	 */
	public static HashSet earnedBadges;
	public static HashSet pendingBadges = new HashSet<Badge>();

	/** True whenever the badge/counter state changed since the last save. */
	public static boolean dirty = false;

	// Persistent achievement counters, keyed by stable name strings.
	public static final HashMap<String, Integer> counters = new HashMap<>();

	private BadgeStore() {}

	public static void recordBiome(String biomeName) {
		String key = Interpolator.concat("biome_", biomeName);
		counters.put(key, 1);
		// Recounting instead of incrementing keeps a repeat biome from raising the total. "biomes"
		// itself lacks the "biome_" prefix and is not counted. For example, frost, forest, frost
		// gives 2.
		int count = 0;
		for (String k : counters.keySet()) {
			if (k.startsWith("biome_")) {
				count++;
			}
		}
		counters.put("biomes", count);
		dirty = true;
	}
	
	public static int getCounter( String key) {
		// Counters with a registered supplier are computed live.
		IntSupplier r = (IntSupplier) BadgeTables.progressByKey.get(key);
		// A registered supplier overrides any stored value; an unknown key reads as 0.
		if (r != null) return r.getAsInt();
		Integer val = counters.get(key);
		return val == null ? 0 : val;
	}
	
	public static void load() {
		if (earnedBadges != null) {
			return;
		}

		try {
			Bundle bundle = FileUtils.read("badges.dat");
			earnedBadges = loadEarned(bundle);
			loadCounters(bundle);
		} catch (IOException e) {
			// After a failed read the counters keep whatever they already held.
			earnedBadges = new HashSet<Badge>();
		}
	}

	public static void loadCounters(Bundle bundle) {
		// Restore saved counters.
		counters.clear();
		if (!bundle.containsKey("counter_names") || !bundle.containsKey("counter_values")) {
			return;
		}
		String[] names = bundle.getStrings( "counter_names" );
		int[] values = bundle.getInts( "counter_values" );
		// If the two arrays differ in length, the extra entries of the longer one are ignored.
		for (int i = 0; i < Math.min(names.length, values.length); i++) {
			counters.put(names[i], values[i]);
		}
	}

	public static HashSet loadEarned(Bundle bundle) {
		HashSet set = new HashSet<Badge>();

		for (String badgeName : bundle.getStrings( "earned" )) {
			Badge b = null;
			if (badgeName != null) {
				try {
					b = Badge.valueOf(badgeName);
				} catch (IllegalArgumentException e) {
					b = null;
				}
			}

			// Null or unrecognised badge names are dropped without error.
			if (b != null) set.add(b);
		}

		BadgeTables.addEarlierBadges(set);

		return set;
	}
	
	public static void saveEarned(Bundle bundle,  HashSet set) {
		BadgeTables.addEarlierBadges(set);
		ArrayList<String> names = new ArrayList<String>();
		// Walking Badge.values() writes names in enum declaration order.
		for (Badge badge : Badge.values()) {
			if (set.contains(badge)) {
				names.add(badge.name());
			}
		}

		bundle.putStrings("earned", names.toArray(new String[0]));
	}
	
	public static void save(boolean force) {
		if (!dirty && !force) return;
		Bundle bundle = new Bundle();
		saveEarned(bundle, earnedBadges);
		// Serialise the flat counter map as two parallel arrays.
		String[] names = counters.keySet().toArray(new String[0]);
		int[] values = new int[names.length];
		for (int i = 0; i < names.length; i++) values[i] = counters.get(names[i]);
		bundle.putStrings("counter_names", names);
		bundle.putInts("counter_values", values);
		try {
			FileUtils.write("badges.dat", bundle);
			// Cleared only after a successful write, so a failed save is retried on the next call.
			dirty = false;
		} catch (IOException e) {
			Game.reportError( e );
		}
	}
}
