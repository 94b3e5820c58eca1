/*
 * Reads and derives the state of the survivors' garden from persisted settings. It covers the
 * number of beds the rescued gardener provides, whether a tree exists, the price of the next bed,
 * the stored harvest and a seed choice saved for each hero class. Each Seed constant links a
 * garden seed to a plant seed class.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.plants.Earthroot;
import at.solmerel.gate.plants.Fadeleaf;
import at.solmerel.gate.plants.Firebloom;
import at.solmerel.gate.plants.Icecap;
import at.solmerel.gate.plants.Mageroyal;
import at.solmerel.gate.plants.Sorrowmoss;
import at.solmerel.gate.plants.Starflower;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.plants.Swiftthistle;

import java.util.ArrayList;

public class AllianceGarden {
	public static int getBedCount() {
		Survivors.Kind gardener = Survivors.Kind.GARDENER;
		if (!gardener.isRescued()) return 0;
		// The bed cap is 4 once the gardener's rite is done and 3 before that.
		int max = SurvivorRite.isDone(gardener) ? 4 : 3;
		// Clamps the stored bed count into 1..max, so a stored 7 with the rite done gives 4 and a
		// stored 0 gives 1.
		return Math.max(1, Math.min(max, GameSettings.getInt(1, "survivor_garden_beds")));
	}

	public static boolean hasTree() { return GameSettings.getBoolean("survivor_garden_tree", false); }

	public static int bedCost() {
		// A bed costs nothing once the cap is reached, or when getBedCount is 0 because the
		// gardener is not rescued. Otherwise the price is 60 per existing bed, so 2 beds make the
		// next one cost 120.
		if (getBedCount() >= (SurvivorRite.isDone(Survivors.Kind.GARDENER) ? 4 : 3)) return 0;
		return getBedCount() * 60;
	}

	public static ArrayList<Seed> getHarvest() {
		ArrayList<Seed> list = new ArrayList<>();
		// The harvest is stored as comma-separated Seed names, read up to 200 characters. Empty
		// pieces and unknown names are skipped rather than failing the whole list.
		String[] parts = GameSettings.getStringBounded(200, "survivor_garden_harvest", "").split(",");
		for (String part : parts) {
			try {
				if (!part.isEmpty()) list.add(Seed.valueOf(part));
			} catch (IllegalArgumentException ignored) {}
		}
		return list;
	}

	/**
	 * Returns null when nothing is stored for this class or the stored name is not a Seed
	 * constant.
	 */
	public static Seed getSavedSeed(int heroClass) {
		try {
			String value = GameSettings.getStringBounded(20, "survivor_garden_choice_" + heroClass, "");
			return value.isEmpty() ? null : Seed.valueOf(value);
		} catch (IllegalArgumentException ex) { return null; }
	}

	public enum Seed {
		MANA_MOSS(Sungrass.Seed.class), IRONROOT(Earthroot.Seed.class), VEILLEAF(Fadeleaf.Seed.class),
		EMBERLILY(Firebloom.Seed.class), RIMECAP(Icecap.Seed.class), BLIGHTMOSS(Sorrowmoss.Seed.class),
		RIFTTHISTLE(Swiftthistle.Seed.class), HALOFLOWER(Starflower.Seed.class), CLEARSAGE(Mageroyal.Seed.class);

		public final Class plantClass;

		Seed(Class plantClass) {
			this.plantClass = plantClass;
		}
	}
}
