/*
 * Holds one run's counters, flags, lists and timers as public fields, and its constructor builds a
 * RunStats table that pairs persisted keys with accessor objects bound to this instance. Callers
 * change the fields directly, and the table is kept in runStats. addDiscovery keeps discoveredKeys
 * free of duplicates while counting each new key in discoveryTotal. getTotalTime adds the stored
 * elapsedBase to the live Turns.time.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.utils.SparseArray;

import java.util.ArrayList;

import unnamed.RealtimeGetter;
import unnamed.RealtimeSetter;
import unnamed.RunIdFallback;
import unnamed.StatisticsAccessor;
import unnamed.StatisticsBoolGetter;
import unnamed.StatisticsIntGetter;
import unnamed.StatisticsIntSetter;
import unnamed.StatisticsObjectGetter;
import unnamed.StatisticsObjectSetter;
import unnamed.StatisticsReset;
import unnamed.TextFallback;

public class Statistics {
	public int score;
	public int maxDepth;
	public int enemiesSlain;
	public int foodEaten;
	public int itemsCrafted;
	public int aquaDrakes;
	public int feathersUsed;
	public int shadowsRaised;
	public int marksEarned;
	public int pointsEarned;
	public int draughtsDrunk;
	public int progScore;
	/**
	 * levelMap is a raw SparseArray, unlike the Boolean-typed safeFloors below, so its values come
	 * back untyped.
	 */
	public SparseArray levelMap = new SparseArray();
	/**
	 * Both histograms have exactly five buckets, so any index outside 0 to 4 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int[] defenseHistogram = new int[5];
	public int[] attackHistogram = new int[5];
	public int discoveryTotal;
	/**
	 * The text fields start as empty strings, not null, so String methods can be called on them
	 * before anything is loaded.
	 */
	public String title = "";
	public String runId = "";
	public ArrayList<String> gateTraits = new ArrayList<>();
	public ArrayList<String> gateContract = new ArrayList<>();
	public boolean landmarkUnlocked = false;
	public boolean rankSurged = false;
	public String systemSkill = "";
	/**
	 * sensedFloor, kaelFloor and survivorFloor start at -1, and the sensed_floor, kael_floor and
	 * survivor_floor rows declare the same -1 default, so a fresh instance and the row defaults
	 * agree.
	 */
	public int sensedFloor = -1;
	public int stalkerHp = 0;
	/**
	 * stalkerFloor starts at 2, not 0, and the stalker_floor row below also declares 2 as its
	 * default.
	 */
	public int stalkerFloor = 2;
	public int kaelFloor = -1;
	public boolean kaelMet = false;
	public String survivor = "";
	public int survivorFloor = -1;
	public int survivorState = 0;
	public boolean dreamShown = false;
	public ArrayList<String> milestones = new ArrayList<>();
	public ArrayList<String> floorLog = new ArrayList<>();
	public ArrayList<String> discoveredKeys = new ArrayList<>();
	/**
	 * speedFactor has no initializer, so it starts at 0.0f, while winMult and damageFactor start
	 * at 1.0f.
	 */
	public float speedFactor;
	public int tresScore;
	public int attempts;
	public float winMult = 1.0f;
	public float damageFactor = 1.0f;
	public int totalScore;
	public int strangeNumber;
	public int upgradesUsed;
	public int sneakAttacks;
	public int thrownAttacks;
	public int spawnersAlive;
	public int minions;
	public float elapsedBase;
	public long seedValue;
	public int streak;
	public boolean qualifiedForNoKilling = false;
	public boolean completedWithNoKilling = false;
	public boolean qualifiedForBossRemainsBadge = false;
	public boolean crystalObtained = false;
	public boolean won = false;
	/**
	 * realtime is stored through a SerializableRow with its own getter and setter objects instead
	 * of a keyed row.
	 */
	public long realtime;
	// Counters and flags that other classes keep on the run without a stored row.
	public int abilityCasts;
	public int ambushes;
	public int bestScore;
	public int bestStreak;
	public int bonusCount;
	public int chestCount;
	public int chestsOpened;
	public int deaths;
	public int difficulty;
	public int discoveryCount;
	public int doorsFound;
	public int failureCount;
	public int floorsCleared;
	public int gatesPassed;
	public int goldCollected;
	public int lastFloor;
	public int monumentsSeen;
	public int potionsUsed;
	public int rescueState;
	public int rewardCount;
	/**
	 * selectedSlot starts at -1, while every other int counter in this group starts at 0.
	 */
	public int selectedSlot = -1;
	public int shieldCount;
	public int spellsCast;
	public int thrownHits;
	public int trapCount;
	public int trapsTriggered;
	public int guardiansSlain;
	public int revives;
	public int secretsFound;
	public int seamDepth;
	public int stalkerStage;
	public boolean persistFloors;
	public int[] tallies = new int[5];
	public boolean bonusUnlocked;
	public boolean hardMode;
	public boolean hasMarker;
	public boolean hunterNoticed;
	public boolean rankUnlocked;
	public boolean saveRequested;
	public boolean sleeperDreamed;
	public boolean soundEnabled;
	public boolean tutorialDone;
	public ArrayList<String> trackedItems = new ArrayList<>();
	public SparseArray<Boolean> safeFloors = new SparseArray<>();
	/**
	 * Final and assigned once at the end of the constructor, so the table object is fixed after
	 * construction.
	 */
	public final RunStats runStats;

	public Statistics() {
		// Checkpoint field table. Each row is (persisted key, getter, setter[, default]).
		RunStats s = new RunStats();
		// addIntRow takes key, getter, setter and default. The getter and setter indexes are
		// chosen independently, as 0 and 4 here, so check both when editing a row.
		s.addIntRow("score", new StatisticsIntGetter( this, 0 ), new StatisticsIntSetter( this, 4 ), 0);
		s.addIntRow("maxDepth", new StatisticsIntGetter( this, 7 ), new StatisticsIntSetter( this, 9 ), 0);
		s.addIntRow("enemiesSlain", new StatisticsIntGetter( this, 9 ), new StatisticsIntSetter( this, 14 ), 0);
		s.addIntRow("foodEaten", new StatisticsIntGetter( this, 17 ), new StatisticsIntSetter( this, 20 ), 0);
		s.addIntRow("itemsCrafted", new StatisticsIntGetter( this, 26 ), new StatisticsIntSetter( this, 0 ), 0);
		s.addIntRow("aquaDrakes", new StatisticsIntGetter( this, 16 ), new StatisticsIntSetter( this, 18 ), 0);
		s.addIntRow("feathersUsed", new StatisticsIntGetter( this, 24 ), new StatisticsIntSetter( this, 26 ), 0);
		s.addIntRow("shadows_raised", new StatisticsIntGetter( this, 1 ), new StatisticsIntSetter( this, 1 ), 0);
		s.addIntRow("marks_earned", new StatisticsIntGetter( this, 2 ), new StatisticsIntSetter( this, 2 ), 0);
		s.addIntRow("points_earned", new StatisticsIntGetter( this, 3 ), new StatisticsIntSetter( this, 3 ), 0);
		s.addIntRow("draughts_drunk", new StatisticsIntGetter( this, 4 ), new StatisticsIntSetter( this, 5 ), 0);
		s.addIntRow("prog_score", new StatisticsIntGetter( this, 5 ), new StatisticsIntSetter( this, 6 ), 0);
		s.addIntRow("tres_score", new StatisticsIntGetter( this, 6 ), new StatisticsIntSetter( this, 7 ), 0);
		// This is the only row built from two setters and a reset object, and it has no key
		// string.
		s.rows.add(new RunStats.MultiRow( new StatisticsObjectSetter( this, 0 ), new StatisticsObjectSetter( this, 1 ), new StatisticsReset( this, 0 ) ));
		// IntListRow entries go straight into s.rows with a getter and a setter but no default
		// argument.
		s.rows.add(new RunStats.IntListRow( "boss_scores", new StatisticsObjectGetter( this, 0 ), new StatisticsObjectSetter( this, 2 ) ));
		s.rows.add(new RunStats.IntListRow( "quest_scores", new StatisticsObjectGetter( this, 1 ), new StatisticsObjectSetter( this, 3 ) ));
		s.addIntRow("discoveries", new StatisticsIntGetter( this, 8 ), new StatisticsIntSetter( this, 8 ), 0);
		// addStringListRow, like the IntListRow entries, takes no default value.
		s.addStringListRow("discovered_keys", new StatisticsObjectGetter( this, 2 ), new StatisticsObjectSetter( this, 4 ) );
		// PinnedStringRow takes a fallback object in place of a default; title, system_skill and
		// survivor share TextFallback(24), while run_id uses RunIdFallback(25).
		s.rows.add(new RunStats.PinnedStringRow("title", new StatisticsObjectGetter( this, 3 ), new StatisticsObjectSetter( this, 5 ), new TextFallback( 24 )));
		s.rows.add(new RunStats.PinnedStringRow("run_id", new StatisticsObjectGetter( this, 4 ), new StatisticsObjectSetter( this, 6 ), new RunIdFallback( 25 )));
		s.addStringListRow("gate_traits", new StatisticsObjectGetter( this, 5 ), new StatisticsObjectSetter( this, 7 ) );
		s.addStringListRow("gate_contract", new StatisticsObjectGetter( this, 6 ), new StatisticsObjectSetter( this, 8 ) );
		// addBoolRow pairs a StatisticsBoolGetter with a StatisticsAccessor as setter, and the two
		// indexes differ on several rows, such as 4 and 3 here.
		s.addBoolRow("landmark", new StatisticsBoolGetter( this, 4 ), new StatisticsAccessor( this, 3 ));
		s.addBoolRow("rank_surged", new StatisticsBoolGetter( this, 5 ), new StatisticsAccessor( this, 4 ));
		s.rows.add(new RunStats.PinnedStringRow("system_skill", new StatisticsObjectGetter( this, 7 ), new StatisticsObjectSetter( this, 9 ), new TextFallback( 24 )));
		s.addIntRow("sensed_floor", new StatisticsIntGetter( this, 10 ), new StatisticsIntSetter( this, 10 ), -1);
		s.addIntRow("stalker_hp", new StatisticsIntGetter( this, 11 ), new StatisticsIntSetter( this, 11 ), 0);
		s.addIntRow("stalker_floor", new StatisticsIntGetter( this, 12 ), new StatisticsIntSetter( this, 12 ), 2);
		s.addIntRow("kael_floor", new StatisticsIntGetter( this, 13 ), new StatisticsIntSetter( this, 13 ), -1);
		s.addBoolRow("kael_met", new StatisticsBoolGetter( this, 6 ), new StatisticsAccessor( this, 6 ));
		s.rows.add(new RunStats.PinnedStringRow("survivor", new StatisticsObjectGetter( this, 8 ), new StatisticsObjectSetter( this, 10 ), new TextFallback( 24 )));
		s.addIntRow("survivor_floor", new StatisticsIntGetter( this, 14 ), new StatisticsIntSetter( this, 15 ), -1);
		s.addIntRow("survivor_state", new StatisticsIntGetter( this, 15 ), new StatisticsIntSetter( this, 16 ), 0);
		s.addBoolRow("dream_shown", new StatisticsBoolGetter( this, 7 ), new StatisticsAccessor( this, 7 ));
		s.addStringListRow("milestones", new StatisticsObjectGetter( this, 9 ), new StatisticsObjectSetter( this, 11 ) );
		s.addStringListRow("floor_log", new StatisticsObjectGetter( this, 10 ), new StatisticsObjectSetter( this, 12 ) );
		// FloatRow takes two StatisticsAccessor objects and a default; win_mult passes 1.0f, the
		// value winMult starts with, while duration passes 0.0f.
		s.rows.add(new RunStats.FloatRow( "win_mult", new StatisticsAccessor( this, 8 ), new StatisticsAccessor( this, 9 ), 1.0f ));
		s.addIntRow("total_score", new StatisticsIntGetter( this, 18 ), new StatisticsIntSetter( this, 17 ), 0);
		s.addIntRow("strange_number", new StatisticsIntGetter( this, 19 ), new StatisticsIntSetter( this, 19 ), 0);
		s.addIntRow("upgradesUsed", new StatisticsIntGetter( this, 20 ), new StatisticsIntSetter( this, 21 ), 0);
		s.addIntRow("sneakAttacks", new StatisticsIntGetter( this, 21 ), new StatisticsIntSetter( this, 22 ), 0);
		s.addIntRow("thrownAttacks", new StatisticsIntGetter( this, 22 ), new StatisticsIntSetter( this, 23 ), 0);
		s.addIntRow("spawnersAlive", new StatisticsIntGetter( this, 23 ), new StatisticsIntSetter( this, 24 ), 0);
		s.addIntRow("minions", new StatisticsIntGetter( this, 25 ), new StatisticsIntSetter( this, 25 ), 0);
		s.rows.add(new RunStats.FloatRow( "duration", new StatisticsAccessor( this, 10 ), new StatisticsAccessor( this, 11 ), 0.0f ));
		// This row has no key string, and its realtime getter and setter are built from this
		// instance alone, with no index.
		s.rows.add(new RunStats.SerializableRow( new RealtimeGetter( this ), new RealtimeSetter( this ) ));
		s.addBoolRow("qualifiedForNoKilling", new StatisticsBoolGetter( this, 8 ), new StatisticsAccessor( this, 12 ));
		s.addBoolRow("completedWithNoKilling", new StatisticsBoolGetter( this, 0 ), new StatisticsAccessor( this, 0 ));
		s.addBoolRow("qualifiedForBossRemainsBadge", new StatisticsBoolGetter( this, 1 ), new StatisticsAccessor( this, 1 ));
		s.addBoolRow("crystalObtained", new StatisticsBoolGetter( this, 2 ), new StatisticsAccessor( this, 2 ));
		s.addBoolRow("won", new StatisticsBoolGetter( this, 3 ), new StatisticsAccessor( this, 5 ));
		// The last row holds only a StatisticsReset, the second one in the table after the one
		// given to the MultiRow.
		s.rows.add(new RunStats.GetOnlyRow( new StatisticsReset( this, 1 ) ));
		// Assigned only after every row is added, so runStats holds the full table once
		// construction returns.
		this.runStats = s;
	}

	/**
	 * Example: addDiscovery("a") on an empty list stores "a" and raises discoveryTotal by 1. A
	 * second call with "a" is caught by contains and changes nothing. contains is a linear scan,
	 * so each call costs more as the list grows.
	 */
	public final void addDiscovery( String spec ) {
		if (!discoveredKeys.contains( spec )) {
			discoveredKeys.add(spec);
			discoveryTotal++;
		}
	}

	/**
	 * Both values are read at call time, so the result follows Turns.time even while this object
	 * is unchanged.
	 */
	public final float getTotalTime() { return elapsedBase + Turns.time; }
}
