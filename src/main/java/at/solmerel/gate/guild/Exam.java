/*
 * Scores and records guild rank exams. The exam rank of the current run comes from the Sitting
 * part, and computeScores grades four run statistics against targets derived from the game mode.
 * recordExam stores each result at the front of a newline-separated history of at most five
 * entries, and a failed exam sets a wait counted in runs. The eligibility checks combine points,
 * license access and that wait.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.levels.GateTrait;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.Interpolator;

public final class Exam {
	/**
	 * Indexed by exam rank. Rank 0 has no trait.
	 */
	public static final GateTrait[] traits = {null, GateTrait.SWARMING, GateTrait.NIGHT,
			GateTrait.LABYRINTH, GateTrait.STRONGER_BOSSES, GateTrait.HUNTED};

	private Exam() {}
	/**
	 * The minimum percent for each letter from S to D. Anything below 20 gets index 5, which is E.
	 */
	public static final int[] thresholds = {100, 80, 60, 40, 20};
	public static final String[] rankLetters = {"S", "A", "B", "C", "D", "E"};
	/**
	 * Accepts 6 or 7 numeric fields. A missing seventh field, the hero class, becomes -1.
	 */
	public static int[] parseEntry(String s) {
		String[] parts = s.split(":");
		if (parts.length != 6 && parts.length != 7) return null;
		int[] out = new int[7];
		out[6] = -1;
		try {
			for (int i = 0; i < parts.length; i++)
				out[i] = Integer.parseInt(parts[i]);
		} catch (NumberFormatException ex) {return null;}
		return out;
	}
	public static int getExamCount() {
		return Run.instance.sitting.rank;
	}
	/**
	 * A null class asks whether any hero class can take an exam.
	 */
	public static boolean canTakeExam(HeroClass hc) {
		if (hc == null) {
			for (HeroClass c : HeroClass.values())
				if (canTakeExam(c)) return true;
			return false;
		}
		return hasEnoughPoints(hc)
				&& HunterProfile.hasRankAccess(HunterProfile.getClassRank(hc))
				&& getWaitRemaining(hc) == 0;
	}
	public static boolean isEligibleForMode(HeroClass hc, Gate.GameMode mode) {
		if (hc == null) {
			for (HeroClass c : HeroClass.values())
				if (isEligibleForMode(c, mode)) return true;
			return false;
		}
		// The mode's level must be exactly one above the class's current rank ordinal.
		return canTakeExam(hc) && HunterProfile.modeLevel(mode) == HunterProfile.getClassRank(hc).ordinal() + 1;
	}
	public static boolean hasEnoughPoints(HeroClass hc) {
		if (hc != null) {
			HunterProfile.Rank rank = HunterProfile.getClassRank(hc);
			// Rank ordinal 5 has no next rank, so it never qualifies.
			if (rank.ordinal() < 5 && HunterProfile.getClassPoints(hc) >= rank.next().threshold) return true;
		}
		return false;
	}
	/**
	 * This is non-null only when the class has the points but lacks license access for its current
	 * rank.
	 */
	public static HunterProfile.Rank getPendingRank(HeroClass hc) {
		if (hc == null || !hasEnoughPoints(hc)) return null;
		if (HunterProfile.hasRankAccess(HunterProfile.getClassRank(hc))) return null;
		return HunterProfile.requiredLicenseRank(HunterProfile.getClassRank(hc));
	}
	public static GateTrait getTrait(int rank) {
		return rank >= 1 && rank < traits.length ? traits[rank] : null;
	}
	public static String rankLetter(int r) {
		return rankLetters[Math.max(0, Math.min(5, r))];
	}
	public static String getLine(int index) {
		return Messages.get(Exam.class, Interpolator.prefixNumber(index, "line_"));
	}
	public static int average(int[] s) {
		int t = 0;
		for (int v : s) t += v;
		// The sum is divided as a float so the result rounds instead of truncating.
		return Math.round(t / (float) s.length);
	}
	public static ArrayList<int[]> getHistory() {
		ArrayList<int[]> list = new ArrayList<>();
		String stored = GameSettings.getStringBounded(400, "exam_history", "");
		for (String line : stored.split("\n")) {
			int[] entry = parseEntry(line);
			// Skips malformed lines and keeps at most the first five valid ones.
			if (entry != null && list.size() < 5) list.add(entry);
		}
		return list;
	}

	public static int getWaitRemaining(HeroClass hc) {
		if (hc == null) return 0;
		int until = GameSettings.getInt(0, "exam_wait_" + hc.name().toLowerCase(Locale.ROOT));
		// The stored value is the total run count at which the wait ends. For example, 12 stored
		// after 10 runs leaves 2.
		return Math.max(0, until - HunterProfile.totalRuns());
	}
	public static int[] computeScores(Gate.GameMode mode) {
		int[] achieved = new int[4];
		achieved[0] = Run.instance.statistics.progScore;
		achieved[1] = Run.instance.statistics.streak;
		achieved[2] = Run.instance.statistics.bestScore;
		achieved[3] = Run.instance.statistics.bestStreak;
		int[] out = new int[4];
		for (int i = 0; i < 4; i++) {
			int dungeon = achieved[i];
			int avail = GateProfile.profileFor(mode).rollCount();
			int target;
			switch (i) {
				case 0:
					// the level cap depends on the mode, so evaluate it with that mode set temporarily
					Gate.GameMode previous = Run.instance.gameMode;
					Run.instance.gameMode = mode;
					int maxHero = Hero.maxLevel();
					Run.instance.gameMode = previous;
					target = avail * maxHero * 100;
					break;
				case 1:
					target = 0;
					for (int floor = 1; floor <= avail; floor++)
						target += (15 * floor + 45) * 2;
					break;
				case 2:
					target = 2000;
					break;
				default:
					target = 5000 + Math.round(15000f * mode.scale);
			}
			// A zero target counts as 100%, and negative achievements count as 0.
			long percent = target > 0 ? Math.max(0, dungeon) * 100L / target : 100;
			int label = 5;
			// Takes the first threshold met, so 65% gives label 2 ("B").
			for (int f = 0; f < thresholds.length; f++) {
				if (percent >= thresholds[f]) {
					label = f;
					break;
				}
			}
			out[i] = label;
		}
		return out;
	}
	public static int[] recordExam(boolean earnedMark) {
		int examRank = getExamCount();
		// Without an active sitting the rank is -1 and nothing is recorded.
		if (examRank <= 0) return null;
		int[] s = computeScores(Run.instance.gameMode);
		HeroClass hc = HunterProfile.getHeroClass();
		StringBuilder sb = new StringBuilder();
		sb.append(examRank);
		sb.append(':');
		sb.append(earnedMark ? 1 : 0);
		for (int i = 0; i < 4; i++) sb.append(':').append(s[i]);
		// The entry is rank:mark:four labels:class ordinal, or -1 when there is no class. That
		// makes 7 fields, the format parseEntry accepts.
		sb.append(':').append(hc != null ? hc.ordinal() : -1);
		StringBuilder lines = new StringBuilder(sb.toString());
		String prev = GameSettings.getStringBounded(400, "exam_history", "");
		int kept = 1;
		// The new entry goes first and older valid entries follow, so the history keeps at most
		// the five newest.
		for (String old : prev.split("\n")) {
			if (kept >= 5 || parseEntry(old) == null) continue;
			lines.append('\n').append(old);
			kept++;
		}
		GameSettings.putString("exam_history", lines.toString());
		if (!earnedMark) {
			if (hc != null) {
				String key = Interpolator.concat("exam_wait_", hc.name().toLowerCase(Locale.ROOT));
				// A failed exam blocks this class until two more runs have been played.
				GameSettings.putInt(HunterProfile.totalRuns() + 2, key);
			}
		} else if (average(s) <= 1) Achievements.unlockAchievement("appraisal_a");
		return s;
	}
	public static final class Sitting implements RunPart {
		public int rank = -1; public boolean metEntrance, metLast;

		@Override
		public final void storeInto(Bundle b) {
			b.putAt(rank, "exam_rank");
			b.data.putBoolean("exam_met_entrance", metEntrance);
			b.data.putBoolean("exam_met_last", metLast);
		}
		@Override
		public final void restoreFrom(Bundle b) {
			// Rank falls back to -1 when absent, which getExamCount and recordExam treat as no
			// exam.
			rank = b.containsKey("exam_rank") ? b.getInt("exam_rank") : -1;
			metEntrance = b.has("exam_met_entrance");
			metLast = b.has("exam_met_last");
		}
	}
}
