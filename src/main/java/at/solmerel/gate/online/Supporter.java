package at.solmerel.gate.online;

import at.solmerel.gate.android.play.GooglePlayStore;

public class Supporter {

	// owning the crystal of this tier or of a higher one counts
	public static boolean hasSupporterTier(int tier) {
		// Tier 0 or a store other than Play always counts as supported. Tier 2 checks indices 2
		// and 3.
		if (tier > 0 && Online.store instanceof GooglePlayStore) {
			for (int j = tier; j <= 3; j++)
				if (Online.store.isOwned(Online.crystalProducts[j])) return true;
			return false;
		}
		return true;
	}

}
