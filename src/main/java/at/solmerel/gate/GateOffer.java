/*
 * Builds the gate offers shown for a mode and applies the one chosen. pickSeed mixes a board value
 * stored once in GameSettings with the mode and an attempt counter, so the same board gives the
 * same seeds on every call; each Offer then derives its biome, spill biome and traits from its
 * seed. buildOffers returns a single fixed offer when canOffer holds, otherwise up to three varied
 * ones, and applyOffer copies the chosen offer into the static fields and picks the contracts that
 * go with it.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.guild.Exam;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Seer;
import at.solmerel.gate.levels.GateContract;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.SpillOver;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GateSeed;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Iterator;

public final class GateOffer {

	/**
	 * ATTEMPTS counts candidates that passed pickSeed; CANDIDATES caps the returned list, with any
	 * foretold offer included in it.
	 */
	private static final int ATTEMPTS = 64;
	private static final int CANDIDATES = 3;
	// Number of distinct seeds (26^9)
	private static final long SEED_LIMIT = GateSeed.TOTAL_SEEDS;
	/**
	 * Stays -1 until applyOffer runs.
	 */
	public static long offerSeed = -1;
	public static Gate.GameMode offerMode;
	public static boolean offerFixed;
	public static boolean pending;
	public static ArrayList contracts = new ArrayList<>();

	public static final class Offer {

		public final Gate.GameMode mode;
		public final long seed;
		public final boolean known;
		public final boolean fixed;
		public final GateBiome biome;
		public final ArrayList<GateTrait> traits = new ArrayList<>();
		public final GateBiome spillBiome;

		public Offer(Gate.GameMode mode, long seed, boolean known, boolean fixed) {
			this.mode = mode;
			this.seed = seed;
			this.known = known;
			this.fixed = fixed;
			// Passes open as true, so biomes reopened by biomeFor can be drawn.
			this.biome = GateProfile.biomeFor(seed, mode, true);
			this.spillBiome = mode == Gate.GameMode.WORLDRANK ? SpillOver.roll(seed).second : null;
			int written = Math.min(5, HunterProfile.modeLevel(mode));
			// The trait roll is seeded from the scrambled seed plus 3 and asks for at most 5
			// traits; RED_GATE is dropped afterwards, so the list can come out shorter.
			for (Object trait : GateTrait.rollTraits(new java.util.Random(Random.scramble(seed + 3))::nextInt, written)) {
				if (trait != GateTrait.RED_GATE) traits.add((GateTrait) trait);
			}
			// Fixed offers also carry the exam trait for the current mode level, added once.
			GateTrait mark = fixed ? Exam.getTrait(HunterProfile.modeLevel(mode)) : null;
			if (mark != null && !traits.contains(mark)) traits.add(mark);
		}

		public static boolean conflicts(Offer a, Offer b) {
			GateBiome biomeA = a.biome;
			GateBiome spillA = a.spillBiome;
			// With spill biomes on both sides, the pairs conflict in either order: (P, Q) against
			// (Q, P) conflicts, while (P, Q) against (P, R) does not.
			if (spillA != null && b.spillBiome != null) {
				return biomeA == b.biome && spillA == b.spillBiome || biomeA == b.spillBiome && spillA == b.biome;
			} else {
				return biomeA == b.biome;
			}
		}

		public static String traitKey(Offer a) {
            StringBuilder line = new StringBuilder();

            // Traits with ordinals 3 then 7 give "3,7,"; the key depends on list order.
            Iterator i = a.traits.iterator();
            while (i.hasNext())
                line.append(((GateTrait)i.next()).ordinal()).append(',');

            String key = line.toString();
            return key;

        }

	}

	private GateOffer() {
	}

	public static boolean canOffer(Gate.GameMode mode) {
		return Exam.isEligibleForMode(GamesInProgress.selectedClass, mode) && !GateSettings.relaxed.get();
	}

	public static long pickSeed(int mutation, long exclude, Gate.GameMode mode) {
		long board = GameSettings.getLong("gate_offer_board", -1);
		if (board < 0) {
			// The mask keeps the board non-negative, so the default -1 can mark it as not yet
			// stored.
			board = Random.nextLong() & Long.MAX_VALUE;
			GameSettings.putLong("gate_offer_board", board);
		}
		// The mode is mixed in before the attempt number is added, so each mode and attempt gives
		// a different input to the mixing steps.
		long z = (board ^ (mode.ordinal() + 1) * 0x9E3779B97F4A7C15L) + mutation;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		// floorMod keeps the result within 0 to SEED_LIMIT - 1 even when the mixed value is
		// negative.
		long candidate = Math.floorMod(z ^ (z >>> 31), SEED_LIMIT);
		// -1 means rejected; callers move on to the next mutation.
		if (candidate == FirstGate.seed || candidate == exclude) return -1;
		if (GateSeed.format(candidate).matches(".*[AEIOU].*")) return -1;
		return candidate;
	}

	public static ArrayList<Offer> buildOffers(Gate.GameMode mode) {

		ArrayList<Offer> offers = new ArrayList<>();
        boolean pinned = canOffer(mode);

        long foretold = Seer.getForetoldSeed(mode);

        if (pinned) {

            long arrivals = foretold;
			int pin = 0;
			// Tries mutations 0, 1, 2 and so on until one passes; a foretold seed of 0 or more
			// skips the loop.
			while (arrivals < 0) {
				arrivals = pickSeed(pin, -1, mode);
				pin++;
			}
			offers.add(new Offer(mode, arrivals, foretold >= 0, true));
			return offers;

        }

		// The foretold offer is taken first and counts toward the three.
		if (foretold >= 0) offers.add(new Offer(mode, foretold, true, false));
		ArrayList<Offer> candidates = new ArrayList<>();

		// The loop stops on 64 accepted seeds, not 64 tries, and excludes the foretold seed.
		for (int attempt = 0; candidates.size() < ATTEMPTS; attempt++) {
			long seed = pickSeed(attempt, foretold, mode);
			if (seed >= 0) candidates.add(new Offer(mode, seed, false, false));
		}

		// Each pass relaxes how different a new offer must be from those already taken
		for (int pass = 0; pass < 3; pass++) {
			for (Offer offer : candidates) {
				if (offers.size() >= CANDIDATES) return offers;
				boolean noBiomeDup = true;
				boolean noTraitDup = true;
				boolean notExactDup = true;
				boolean noSeedDup = true;
				for (Offer taken : offers) {
					noBiomeDup &= !Offer.conflicts(taken, offer);
					noTraitDup &= !Offer.traitKey(taken).equals(Offer.traitKey(offer));
					notExactDup &= !(Offer.conflicts(taken, offer) && Offer.traitKey(taken).equals(Offer.traitKey(offer)));
					noSeedDup &= taken.seed != offer.seed;
				}
				// Pass 0 needs a different biome pair and trait key from every taken offer, pass 1
				// rejects only offers matching a taken one in both, and pass 2 rejects only a
				// repeated seed, which also stops an offer taken earlier from being added again.
				boolean ok = pass == 0 ? noBiomeDup && noTraitDup : pass == 1 ? notExactDup : noSeedDup;
				if (ok) offers.add(offer);
			}
		}
		return offers;
	}

	public static void applyOffer(Offer offer) {

		offerSeed = offer.seed;
		offerMode = offer.mode;
		offerFixed = offer.fixed;

		ArrayList carried = new ArrayList<>();
        // Fixed offers, relaxed settings or no selected class leave contracts empty.
        boolean rankError = offerFixed || GateSettings.relaxed.get() || GamesInProgress.selectedClass == null;

        if (!rankError) {

            int difficulty = HunterProfile.modeLevel(offerMode);
            HeroClass pick = GamesInProgress.selectedClass;

            ArrayList eligible = GateContract.availableFor(difficulty, pick);
            ArrayList wanted = GateContract.loadSaved();

            // Higher levels carry more contracts, at most three
            for (Object entry : wanted) {
                GateContract searcher = (GateContract) entry;
                // Saved contracts are taken in their stored order if eligible, up to the cap:
                // difficulty 0 or below allows 1, 1 or 2 allows 2, and 3 or more allows 3.
                if (eligible.contains(searcher) && carried.size() < (difficulty <= 0 ? 1 : difficulty > 2 ? 3 : 2))
                    carried.add(searcher);
            }

        }
        // The list is replaced, not merged, so contracts from an earlier offer never carry over.
        contracts = carried;
	}

}
