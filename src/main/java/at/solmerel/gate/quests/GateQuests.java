package at.solmerel.gate.quests;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.mobs.gate.boss.GateBossDefs;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.Random;

//Shared rules for quests that span levels: the bounty floor, the Wanted target
//and the seal floors rolled once per run.
public class GateQuests {
	//the posted Wanted target if there is one, else the class tied to the bounty floor
	public static Class bountyTarget() {
		Wanted.Notice notice = Wanted.getCurrentNotice();
		if (notice != null) {
			return notice.getCreatureClass();
		}
		int floor = Run.instance.quests.bountyFloor;
		return GateBossDefs.pickForBiome(floor / Gate.biomeLength(), Gate.biomeFor(floor)).minionClass;
	}

	//the Wanted hunt's own name when one is running, else the target's display name
	public static String bountyName() {
		String name = null;
		// A hunt id of 0 means no notice was rolled for this run, and the display name is used
		// instead.
		if (!Gate.hasModifiers() && Run.instance != null && Run.instance.hunt.noticeId > 0) {
			name = Run.instance.hunt.name;
		}
		if (name != null) {
			return name;
		}
		return Messages.capitalize(Messages.get(bountyTarget(), "name"));
	}

	//above floor 1, below the floor count, and never on a multiple of the boss interval
	public static boolean isValidQuestFloor(int floor) {
		int interval = Gate.biomeLength();
		// The interval must be nonzero or the modulo throws. With an interval of 5 and 26 floors,
		// floors 2 to 24 qualify except 5, 10, 15 and 20.
		return floor > 1 && floor % interval != 0 && floor < Gate.maxFloor();
	}

	//rolls the bounty floor, the Wanted hunt and (one run in three) three distinct seal floors
	public static void rollQuestFloors() {
		// 0 marks an unrolled run, and the saved value is restored on load, so a reloaded run
		// keeps its floors.
		if (Run.instance.quests.bountyFloor == 0) {
			// Valid floors lie below the floor count. The loop only ends if at least one floor
			// from 2 to maxFloor passes the check.
			int maxFloor = Gate.maxFloor() - 1;
			do {
				Run.instance.quests.bountyFloor = Random.intRange(2, maxFloor);
			} while (!isValidQuestFloor(Run.instance.quests.bountyFloor));
			Wanted.Hunt hunt = Run.instance.hunt;
			// The rolled flag keeps the counter bump and the Wanted roll to once per run.
			if (!Gate.hasModifiers() && Run.instance.gameMode != null && !hunt.counted && HunterProfile.isGuildRun()) {
				hunt.counted = true;
				// Counted before the roll, so a run whose roll yields no notice still counts.
				GameSettings.putInt(GameSettings.getInt(0, "wanted_runs") + 1, "wanted_runs");
				Wanted.Notice notice = Wanted.findNoticeFor(Run.instance.gameMode, GateBiome.current());
				// An empty roll stores 0 and "", which makes bountyName fall back to the target's
				// name.
				hunt.noticeId = notice == null ? 0 : notice.id;
				hunt.name = notice == null ? "" : notice.name;
			}
			// In the other two runs in three, sealFloors stays empty.
			if (Random.nextInt(3) == 0) {
				Run.instance.quests.sealFloors = new int[3];
				for (int seal = 0; seal < 3; seal++) {
					int tries = 0;
					int floor;
					boolean taken;
					//up to 50 tries for a valid floor no other seal uses
					do {
						floor = Random.intRange(2, maxFloor);
						taken = false;
						for (int previous = 0; previous < seal; previous++) {
							if (Run.instance.quests.sealFloors[previous] == floor) {
								taken = true;
							}
						}
					} while ((taken || !isValidQuestFloor(floor)) && ++tries < 50);
					Run.instance.quests.sealFloors[seal] = floor;
				}
			}
		}
	}

	public static boolean isQuestAvailable() {
		Run run = Run.instance;
		// Quests run only at ascension 0 with a game mode set.
		return !Gate.hasModifiers() && run.gameMode != null;
	}

	//Per-run quest bookkeeping, saved with the run.
	public static final class State implements RunPart {

		//0 = not rolled yet
		public int bountyFloor = 0;
		public boolean bountyAnnounced = false;
		public boolean bountyDone = false;

		/**
		 * Empty means this run has no seal floors.
		 */
		public int[] sealFloors = new int[0];

		public boolean runeFused = false;

		public boolean realmKey = false;
		public boolean masterKey = false;

		//-1 = unset
		public int redShown = -1;
		public String squareWorld = "";
		public int squareRank = 0;
		public boolean squareHeld = false;
		public int squareTokens = 0;

		public boolean shard = false;

		public boolean countPlanned = false;
		public int[] countFloors = new int[0];
		public int countFalse = 0;
		public int countTells = 0;
		public int countOut = 0;
		public int countFate = 0;
		public String countDebt = "";

		@Override
		public final void storeInto(Bundle bundle) {
			// Every key here must match the key read back in restoreFrom.
			bundle.putAt(bountyFloor, "q_bounty_floor");
			bundle.data.putBoolean("q_bounty_announced", bountyAnnounced);
			bundle.data.putBoolean("q_bounty_done", bountyDone);
			bundle.putInts("q_seal_floors", sealFloors);
			bundle.data.putBoolean("q_rune_fused", runeFused);
			bundle.data.putBoolean("q_realm_key", realmKey);
			bundle.data.putBoolean("q_master_key", masterKey);
			bundle.putAt(redShown, "q_red_shown");
			bundle.putString("q_square_world", squareWorld);
			bundle.putAt(squareRank, "q_square_rank");
			bundle.data.putBoolean("q_square_held", squareHeld);
			bundle.putAt(squareTokens, "q_square_tokens");
			bundle.data.putBoolean("q_shard", shard);
			bundle.data.putBoolean("q_count_planned", countPlanned);
			bundle.putInts("q_count_floors", countFloors);
			bundle.putAt(countFalse, "q_count_false");
			bundle.putAt(countTells, "q_count_tells");
			bundle.putAt(countOut, "q_count_out");
			bundle.putAt(countFate, "q_count_fate");
			bundle.putString("q_count_debt", countDebt);
		}

		@Override
		public final void restoreFrom(Bundle bundle) {
			bountyFloor = bundle.getInt("q_bounty_floor");
			// Each flag comes back with the value stored under its key.
			bountyAnnounced = bundle.has("q_bounty_announced");
			bountyDone = bundle.has("q_bounty_done");
			sealFloors = bundle.getInts("q_seal_floors");
			runeFused = bundle.has("q_rune_fused");
			realmKey = bundle.has("q_realm_key");
			masterKey = bundle.has("q_master_key");
			// A bundle without the key restores to -1, the unset value, not 0.
			redShown = bundle.containsKey("q_red_shown") ? bundle.getInt("q_red_shown") : -1;
			squareWorld = bundle.getString("q_square_world");
			squareRank = bundle.getInt("q_square_rank");
			squareHeld = bundle.has("q_square_held");
			squareTokens = bundle.getInt("q_square_tokens");
			shard = bundle.has("q_shard");
			countPlanned = bundle.has("q_count_planned");
			countFloors = bundle.getInts("q_count_floors");
			countFalse = bundle.getInt("q_count_false");
			countTells = bundle.getInt("q_count_tells");
			countOut = bundle.getInt("q_count_out");
			countFate = bundle.getInt("q_count_fate");
			countDebt = bundle.getString("q_count_debt");
		}
	}

}
