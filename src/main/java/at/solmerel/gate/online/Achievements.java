/*
 * Records and reports online achievements. Unlock calls add known ids to the current run's
 * milestone list, show a title message, and forward the id to the online games service; seeded
 * runs are kept off the service. A run summary bundle collects the run's statistics, platform and
 * milestones. syncBadgeAchievements replays locally earned badges, titles, bit counters and class
 * unlocks to the service through fixed lookup tables, and errors from the service go to
 * Game.reportError.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Badges;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.app.DeviceCompat;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import unnamed.BundleWriter;
import unnamed.BundleArray;

public class Achievements {

	/**
	 * Only ids in this set are copied into the run's milestones by unlockAchievement; any other id
	 * is still reported online but not recorded.
	 */
	public static final HashSet<String> knownAchievements = new HashSet<>(Arrays.asList(
			"worldbreaker_sylvaris", "worldbreaker_zharun", "worldbreaker_glacira",
			"worldbreaker_ignarok", "worldbreaker_morgrath", "worldbreaker_vyrmathra",
			"worldbreaker_nameless", "worldbreaker_eighth", "all_worldbreakers",
			"realm_dragon", "realm_seraph", "realm_demon", "realm_god", "all_seals",
			"level_30"
	));

	/**
	 * Each row holds a statistic key followed by its tier ids in rising order, and rows differ in
	 * length, from one tier up to three.
	 */
	public static final Object[][] statAchievements = {
			{"enemies_slain",  "kills_100", "kills_1000",  "kills_10000"},
			{"gold_found",     "gold_1k",   "gold_10k",    "gold_100k"},
			{"gates_cleared",  "gates_10",  "gates_50",    "gates_100"},
			{"bosses_slain",   "bosses_10", "bosses_50"},
			{"shadows_raised", "shadows_100"},
			{"ore_mined",      "ore_50"},
			{"deaths",         "deaths_10"}
	};

	public static String formatUtcDate( long millis ) {
		// A new formatter per call, since SimpleDateFormat instances hold mutable state;
		// Locale.ROOT and UTC keep the output the same on every device and time zone.
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd", Locale.ROOT );
		format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		return format.format( new Date( millis ) );
	}

	public static void unlockMuralAchievements() {
		Badges.checkTotalBadges( "murals" );
		unlockAchievement( "first_mural" );

		Document all_murals = Document.GATE_MURALS;
		// An empty page list also satisfies this test, since 0 >= 0.
		if (all_murals.foundCount() >= all_murals.pages.size()) {
			unlockAchievement( "all_murals" );
		}
	}

	public static void reportAchievement( String achievement ) {
		try {
			Online.games.showAchievements( achievement );
		} catch (Exception e) {
			Game.reportError( e );
		}
	}

	public static BundleWriter buildRunSummary( long score, boolean victory ) {
		String platform;
		if (DeviceCompat.isAndroid)
			platform = "android";
		else {
			String osName = System.getProperty( "os.name", "" ).toLowerCase( Locale.ROOT );
			if (osName.contains( "win" )) platform = "windows";
			else if (osName.contains( "linux" )) platform = "linux";
			else platform = "other";
		}

		int rank = Math.max( 0, HunterProfile.modeLevel( Run.instance.gameMode ) );

		BundleWriter data = new BundleWriter();
		// An empty runId gets a fresh random UUID that is not written back, so two summaries of
		// such a run carry different ids.
		data.put( Run.instance.statistics.runId.isEmpty() ? UUID.randomUUID().toString() : Run.instance.statistics.runId, "runId" );
		data.put( Run.instance.hero.heroClass.name().toLowerCase( Locale.ROOT ), "heroClass" );
		// BundleWriter.put takes the value first and the key second; negative scores are clamped
		// to 0.
		data.put( Long.valueOf( Math.max( 0L, score ) ), "score" );
		data.putInt( Math.max( 0, Run.instance.statistics.maxDepth ), "floor" );
		data.putInt( rank , "highestRank" );
		// Counts 1 only for a win at rank 5 outside quick mode: a win at rank 4 gives 0, and so
		// does a rank-5 win in quick mode.
		data.putInt( (victory && rank == 5 && !Gate.quickMode) ? 1 : 0, "sClears" );
		// The key is present only in quick mode; otherwise it is absent instead of false.
		if(Gate.quickMode) data.putBoolean( "lockedGate", true );
		data.putInt( Math.max( 0, Math.round( Run.instance.statistics.getTotalTime() ) ), "turns" );
		data.put( victory ? "win" : "death", "result" );
		String version = Game.baseTitle;
		data.put( version == null ? "0" : version, "gameVersion" );
		data.put( platform, "platform" );
		data.put( new BundleArray( Run.instance.statistics.milestones ), "milestones" );

		return data;
	}

	public static final Badge[] classBadges = new Badge[]{
			Badge.UNLOCK_MAGE, Badge.UNLOCK_ROGUE, Badge.UNLOCK_ARCHER, Badge.UNLOCK_MONARCH
	};

	public static final EnumMap badgeIds = new EnumMap<>( Badge.class );
	public static final EnumMap titleIds = new EnumMap<>( Titles.Title.class );
	static {
		badgeIds.put( Badge.SHADOW_ARMY, "player_legion" );
		badgeIds.put( Badge.SYSTEM_DUTIFUL, "system_dutiful" );
		badgeIds.put( Badge.SYSTEM_UNBOUND, "system_unbound" );
		badgeIds.put( Badge.NO_ONE_LEFT_BEHIND, "no_one_left" );
		badgeIds.put( Badge.WORLD_WALKER_3, "world_walker" );
		badgeIds.put( Badge.VAULT_COMPLETE, "vault_complete" );
		// Each HeroClass needs a matching HUNTER_RANK_S_ badge constant, or Badge.valueOf throws
		// during class initialisation; a constant named ROGUE, for example, maps to
		// HUNTER_RANK_S_ROGUE and "rank_s_rogue".
		for (HeroClass hc : HeroClass.values())
			badgeIds.put( Badge.valueOf( "HUNTER_RANK_S_" + hc.name() ), "rank_s_" + hc.name().toLowerCase( Locale.ROOT ) );
		badgeIds.put( Badge.ALL_CLASSES_B, "rank_all_b" );
		badgeIds.put( Badge.ALL_CLASSES_S, "rank_all_s" );
		titleIds.put( Titles.Title.SEAL_KEEPER, "season_mark" );
		titleIds.put( Titles.Title.FIRST_OF_THE_GATE, "first_of_gate" );
	}

	public static final String[] schoolNames = {
			"FIRE", "FROST", "EARTH", "LIGHTNING", "POISON", "LIGHT", "BLOOD", "ARCANE", "DEMON"
	};

	public static void onSchoolChosen( String option ) {
		// The match is exact and case-sensitive, and the position in schoolNames is the bit set in
		// the counter, so FIRE is bit 0 and DEMON bit 8.
		int index = Arrays.asList( schoolNames ).indexOf( option );
		if (index < 0 || !Run.instance.seedText.isEmpty()) return;
		if (Badges.trySetBit( index, "schools_chosen" ))
			syncBadgeAchievements();
	}

	public static void syncBadgeAchievements() {
		try {
			// The number of set bits is sent as incremental progress, so a counter of 0b101
			// reports 2.
			int count = Integer.bitCount( BadgeStore.getCounter( "schools_chosen" ) );
			// All steps share one try block, so an exception here skips every achievement after
			// it.
			if (count > 0) Online.games.unlockAchievement( count, "all_schools" );
			count = Integer.bitCount( BadgeStore.getCounter( "subclasses_chosen" ) );
			if (count > 0) Online.games.unlockAchievement( count, "all_subclasses" );
			for (Map.Entry<Badge, String> entry : (Set<Map.Entry<Badge, String>>) badgeIds.entrySet())
				if (BadgeStore.earnedBadges.contains( entry.getKey() ))
					Online.games.showAchievements( entry.getValue() );
			for (Map.Entry<Titles.Title, String> entry : (Set<Map.Entry<Titles.Title, String>>) titleIds.entrySet())
				if (Titles.isUnlocked( entry.getKey() ))
					Online.games.showAchievements( entry.getValue() );
			// Mask 6 is bits 1 and 2 and mask 24 is bits 3 and 4; the achievement is shown for
			// each pair whose bits are all set in the counter.
			for (int mask : spellMasks)
				if ((BadgeStore.getCounter( "great_spells_cast" ) & mask) == mask)
					Online.games.showAchievements( "mage_great_spells" );
			if (AllianceGarden.hasTree())
				Online.games.showAchievements( "world_tree" );
			boolean allClasses = true;
			// The &= keeps the result true only if every badge in classBadges has been earned.
			for (Badge badge : classBadges) allClasses &= BadgeStore.earnedBadges.contains( badge );
			if (allClasses) Online.games.showAchievements( "all_classes" );
		} catch (Exception e) {
			Game.reportError( e );
		}
	}

	public static final String[] spellIds = {
			"meteor", "frost_domain", "frost_armor", "stone_shield", "stone_blockade", "arcane_burst"
	};
	public static final int[] spellMasks = new int[]{ 6, 24 };

	public static void unlockAchievement( String achievement ) {
		// The milestone is recorded before the seed check, so seeded runs still list it in their
		// summary, and the contains check keeps duplicates out.
		if (knownAchievements.contains( achievement ) && !Run.instance.statistics.milestones.contains( achievement ))
			Run.instance.statistics.milestones.add( achievement );
		if (!Run.instance.seedText.isEmpty()) return;
		Titles.Title title = Titles.forAchievement( achievement );
		if (title != null) {
			Object[] args = { title.displayName() };
			// The message is logged before the online call, so it appears even when the service
			// throws.
			GLog.positive( Messages.get( Titles.class, "earned", args ) );
		}
		try {
			Online.games.showAchievements( achievement );
		} catch (Exception e) {
			Game.reportError( e );
		}
	}

}
