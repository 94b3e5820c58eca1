package at.solmerel.gate;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.hero.HeroClass;
import at.solmerel.gate.actors.hero.HeroSubClass;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.GateCrystal;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.FileUtils;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.utils.GateSeed;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The records of ended runs, best score first, kept in rankings.dat.
 */
public enum Rankings {

	INSTANCE;

	/** Records kept beyond this many only while starred or newest. */
	public static final int TABLE_SIZE = 11;

	public static final String RANKINGS_FILE = "rankings.dat";

	public ArrayList<Record> records = new ArrayList<>();
	/** Index of the newest record in records, or -1. */
	public int lastRecord;
	public int totalNumber;
	public int wonNumber;

	public Record latestDaily;
	public Record replayDaily;
	/** Best daily score per day stamp. */
	public LinkedHashMap<Long, Integer> dailyScores = new LinkedHashMap<>();

	/** Higher score first; a win before a loss at equal score. */
	public static final Comparator<Record> scoreComparator = new Comparator<Record>() {
		@Override
		public int compare( Record a, Record b ) {
			if (a.score != b.score) return Integer.compare( b.score, a.score );
			return Boolean.compare( b.win, a.win );
		}
	};

	/** Records an ended run of the current game: scores it, stores it and its summary. */
	public void submit( Object cause, boolean win ) {
		load();

		Run run = Run.instance;
		Hero hero = run.hero;
		Record rec = new Record();

		rec.cause = cause instanceof Class ? (Class) cause : cause != null ? cause.getClass() : null;
		rec.win = win;
		rec.score = ScoreSheet.computeScore( win );
		rec.depth = run.depth;
		rec.mode = run.gameMode;
		rec.biome = run.biome;
		rec.secondaryBiome = run.secondaryBiome;
		rec.customSeed = run.seedText;
		rec.seed = run.seed;
		rec.relaxed = Gate.ended;
		rec.daily = Gate.freeze;
		rec.evenStart = run.challenge.even;
		rec.gameId = RunPersistence.gameID;
		rec.version = Game.baseTitle;
		rec.date = dateText( System.currentTimeMillis() );
		if (hero != null) {
			rec.heroClass = hero.heroClass;
			rec.name = hero.heroName == null ? "" : hero.heroName;
			rec.heroLevel = hero.level;
			rec.subClass = hero.subClass == null ? 0
					: Arrays.asList( hero.heroClass.subClasses ).indexOf( hero.subClass ) + 1;
		}

		if (rec.heroClass != null && rec.mode != null && GateCode.isAllowed( rec.mode, rec.biome )
				&& rec.seed >= 0 && rec.seed < GateSeed.TOTAL_SEEDS) {
			rec.gameCode = GateCode.encode( rec.seed, rec.mode, false, rec.heroClass, rec.biome, win,
					rec.depth, Math.round( run.statistics.getTotalTime() ), rec.evenStart );
		}

		RecordSnapshot.fillRecord( rec );

		if (rec.daily) {
			long day = run.seed - GateSeed.TOTAL_SEEDS;
			Integer best = dailyScores.get( day );
			if (best == null || rec.score > best) dailyScores.put( day, rec.score );
			latestDaily = rec;
		}

		addRecord( rec );

		if (Gate.suppressCount > 0) FirstGate.recordResult( rec, win );
		if (Gate.holdCount > 0) GateBreak.recordAttempt( rec, win );
		if (Gate.blockCount > 0) WorldbreakerEcho.recordEchoRun( rec, win );

		save();

		RunSummary summary = new RunSummary();
		summary.record = rec;
		summary.heroClass = rec.heroClass;
		summary.mode = rec.mode;
		summary.theme = rec.biome;
		summary.spillTheme = rec.secondaryBiome;
		// the result card's floor, kills, gold and turns
		summary.healthLeft = rec.depth;
		summary.heroLevel = run.statistics.enemiesSlain;
		summary.stepsTaken = run.statistics.attempts;
		summary.timeSpent = Math.round( run.statistics.getTotalTime() );
		// the echo's and the gate break's week, 0 for a run of neither
		summary.depth = Gate.blockCount;
		summary.turns = Gate.holdCount;
		summary.victory = win;
		summary.finished = true;
		summary.newRecord = lastRecord == 0;
		// the relaxed and the daily flag under the names the result page reads them
		summary.daily = rec.relaxed;
		summary.relaxedRun = rec.daily;
		summary.shareCode = rec.gameCode;
		summary.mentored = run.help.hasArrived;
		// the hero as the head card shows it: level, look, and the sub-class title beside the level
		summary.score = rec.heroLevel;
		if (hero != null) {
			summary.gold = HeroSprite.subClassIndex( hero.heroClass, hero.subClass );
			summary.heroName = hero.subClass == null || hero.subClass == HeroSubClass.NONE
					? "" : hero.subClass.description();
		}
		// the code this run was played from, whose result the run is measured against
		summary.code = run.challenge.code.isEmpty() ? null : GateCode.parse( run.challenge.code );
		RunSummary.instance = summary;
		// the guild banks what the run brought home
		HunterProfile.settleRun( hero );
		// and the badges the run earned, its end's among them, are written with its record
		BadgeStore.save( false );
	}

	/**
	 * Puts an ended run into the table in score order. Past the table size only starred records
	 * and the new one stay.
	 */
	public void addRecord( Record rec ) {
		records.add( rec );
		Collections.sort( records, scoreComparator );
		ArrayList<Record> kept = new ArrayList<>();
		for (int i = 0; i < records.size(); i++) {
			Record r = records.get( i );
			if (i < TABLE_SIZE || r.favorite || r == rec) kept.add( r );
		}
		records = kept;
		lastRecord = records.indexOf( rec );
		numberRecords();

		if (!rec.relaxed) {
			totalNumber++;
			if (rec.win) wonNumber++;
		}
	}

	/** Sets each record's rank to its place in the table. */
	private void numberRecords() {
		for (int i = 0; i < records.size(); i++) records.get( i ).rank = i;
	}

	/** Whether the record keeps its place regardless of the table size. */
	public boolean isProtected( Record rec ) {
		return rec.favorite || (lastRecord >= 0 && lastRecord < records.size() && records.get( lastRecord ) == rec);
	}

	/** Whether the record counts for the per-class best list. */
	public boolean isEligible( Record rec ) {
		return !rec.isUnranked() && rec.heroClass != null;
	}

	public static <T> ArrayList<T> filter( List<T> items, Predicate<? super T> keep ) {
		ArrayList<T> out = new ArrayList<>();
		for (T t : items) if (keep.test( t )) out.add( t );
		return out;
	}

	public void save() {
		Bundle bundle = new Bundle();
		bundle.putBundlables( "table", records );
		bundle.putAt( lastRecord, "newest" );
		bundle.putAt( totalNumber, "runs" );
		bundle.putAt( wonNumber, "wins" );
		if (latestDaily != null) {
			Bundle daily = new Bundle();
			latestDaily.storeInBundle( daily );
			bundle.putBundle( "daily", daily );
		}
		if (replayDaily != null) {
			Bundle replay = new Bundle();
			replayDaily.storeInBundle( replay );
			bundle.putBundle( "daily_replay", replay );
		}
		long[] days = new long[dailyScores.size()];
		int[] points = new int[dailyScores.size()];
		int i = 0;
		for (Long day : dailyScores.keySet()) {
			days[i] = day;
			points[i] = dailyScores.get( day );
			i++;
		}
		bundle.putLongs( "daily_days", days );
		bundle.putInts( "daily_points", points );
		try {
			FileUtils.write( RANKINGS_FILE, bundle );
		} catch (IOException e) {
			Game.reportError( e );
		}
	}

	/** Reads the table from its file, replacing what is in memory. */
	public void load() {
		records = new ArrayList<>();
		lastRecord = -1;
		totalNumber = 0;
		wonNumber = 0;
		latestDaily = null;
		replayDaily = null;
		dailyScores = new LinkedHashMap<>();
		Bundle bundle;
		try {
			bundle = FileUtils.read( RANKINGS_FILE );
		} catch (IOException e) {
			return;
		}
		for (Object o : bundle.getBundlablesOf( Record.class, "table" )) records.add( (Record) o );
		Collections.sort( records, scoreComparator );
		numberRecords();
		lastRecord = bundle.containsKey( "newest" ) ? bundle.getInt( "newest" ) : -1;
		totalNumber = bundle.getInt( "runs" );
		wonNumber = bundle.getInt( "wins" );
		if (bundle.containsKey( "daily" )) {
			latestDaily = new Record();
			latestDaily.restoreFromBundle( bundle.getBundle( "daily" ) );
		}
		if (bundle.containsKey( "daily_replay" )) {
			replayDaily = new Record();
			replayDaily.restoreFromBundle( bundle.getBundle( "daily_replay" ) );
		}
		long[] days = bundle.getLongs( "daily_days" );
		int[] points = bundle.getInts( "daily_points" );
		for (int i = 0; i < Math.min( days.length, points.length ); i++) dailyScores.put( days[i], points[i] );
	}

	/** Puts the stored game of a record into the current run, so its hero and items can be viewed. */
	public void loadGameData( Record rec ) {
		if (rec.gameData == null) return;
		Bundle data = rec.gameData;
		Run.instance.hero = null;
		Run.instance.hero = (Hero) data.getBundlable( "hero" );
		Bundle stats = data.getBundle( "stats" );
		for (Object row : Run.instance.statistics.runStats.rows) ((RunStats.Row) row).load( stats );
		Run.instance.quests.restoreFrom( stats );
		BadgeStore.pendingBadges = BadgeStore.loadEarned( data.getBundle( "awards" ) );
		RunSnapshot.restore( data ).apply();
		Run.instance.depth = rec.depth;
	}

	public static String dateText( long millis ) {
		SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd", Locale.ROOT );
		format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		return format.format( new Date( millis ) );
	}

	public static class Record implements Bundlable {

		public String id = UUID.randomUUID().toString();
		public Class cause;
		public boolean win;
		public HeroClass heroClass;
		/** The hero's own name, "" for the class title. */
		public String name = "";
		/** 1-based index into the hero class's subclasses, 0 for none. */
		public int subClass;
		public int heroLevel;
		public int depth;
		public int score;
		public int rank = -1;
		public Gate.GameMode mode;
		public GateBiome biome;
		public GateBiome secondaryBiome;
		public String customSeed = "";
		public long seed;
		public boolean relaxed;
		public boolean daily;
		public boolean evenStart;
		public boolean favorite;
		public long gameId;
		public String date = "";
		public String version = "";
		public String gameCode = "";
		public String shareData;
		/** The player's own line about the run, "" for none. */
		public String note = "";
		public Bundle gameData;

		public boolean isUnranked() {
			return relaxed || isCustom();
		}

		public boolean isCustom() {
			return customSeed != null && !customSeed.isEmpty();
		}

		/** A run that ended in victory or on a gate crystal counts as highlighted. */
		public boolean isHighlighted() {
			return win || cause == GateCrystal.class;
		}

		public boolean lost() {
			return !win;
		}

		/** The line that tells how the run ended. */
		public String desc() {
			if (win) return Messages.get( Record.class, "won" );
			if (cause == null) return Messages.get( Record.class, "something" );
			String key = cause.getSimpleName().toLowerCase( Locale.ROOT );
			String text = Messages.get( Record.class, key );
			return text;
		}

		@Override
		public void storeInBundle( Bundle bundle ) {
			bundle.putString( "id", id );
			bundle.putClass( cause, "cause" );
			bundle.data.putBoolean( "win", win );
			bundle.putEnum( "class", heroClass );
			bundle.putString( "hero", heroClass == null ? "" : heroClass.name() );
			bundle.putString( "hero_name", name );
			bundle.putAt( subClass, "sub_class" );
			bundle.putAt( heroLevel, "level" );
			bundle.putAt( depth, "depth" );
			bundle.putAt( score, "points" );
			bundle.putEnum( "mode", mode );
			bundle.putEnum( "biome", biome );
			bundle.putEnum( "biome2", secondaryBiome );
			bundle.putString( "seed_text", customSeed );
			bundle.putLong( "seed", seed );
			bundle.data.putBoolean( "relaxed", relaxed );
			bundle.data.putBoolean( "daily", daily );
			bundle.data.putBoolean( "even", evenStart );
			bundle.data.putBoolean( "star", favorite );
			bundle.putLong( "game_id", gameId );
			bundle.putString( "date", date );
			bundle.putString( "version", version );
			bundle.putString( "code", gameCode );
			if (shareData != null) bundle.putString( "share", shareData );
			bundle.putString( "note", note );
			if (gameData != null) bundle.putBundle( "game", gameData );
		}

		@Override
		public void restoreFromBundle( Bundle bundle ) {
			if (bundle.containsKey( "id" )) id = bundle.getString( "id" );
			cause = bundle.getClassByName( "cause" );
			win = bundle.has( "win" );
			heroClass = bundle.getEnum( "class", HeroClass.class, null );
			name = bundle.getString( "hero_name" );
			subClass = bundle.getInt( "sub_class" );
			heroLevel = bundle.getInt( "level" );
			depth = bundle.getInt( "depth" );
			score = bundle.getInt( "points" );
			mode = bundle.getEnum( "mode", Gate.GameMode.class, null );
			biome = bundle.getEnum( "biome", GateBiome.class, null );
			secondaryBiome = bundle.getEnum( "biome2", GateBiome.class, null );
			customSeed = bundle.getString( "seed_text" );
			seed = bundle.data.getLong( "seed" );
			relaxed = bundle.has( "relaxed" );
			daily = bundle.has( "daily" );
			evenStart = bundle.has( "even" );
			favorite = bundle.has( "star" );
			gameId = bundle.containsKey( "game_id" ) ? bundle.data.getLong( "game_id" ) : 0L;
			date = bundle.getString( "date" );
			version = bundle.getString( "version" );
			gameCode = bundle.getString( "code" );
			shareData = bundle.containsKey( "share" ) ? bundle.getString( "share" ) : null;
			note = bundle.getString( "note" );
			gameData = bundle.containsKey( "game" ) ? bundle.getBundle( "game" ) : null;
		}
	}
}
