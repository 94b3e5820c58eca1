package at.solmerel.gate;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.BundleWriter;

/** The weekly Echo: the week's sovereign, and this account's local record of tries and best score per week. */
public final class WorldbreakerEcho {

	private WorldbreakerEcho() {}

	/** Returns the stored record for the given week, or an empty one. */
	public static BundleWriter loadEchoes( int week ) {
		BundleWriter all;
		// If the stored text fails to parse, this starts from an empty record. A later save would
		// then overwrite every stored week with only the new one.
		try { all = new BundleWriter(GameSettings.getStringBounded(4000, "echo_own", "{}")); }
		catch ( Exception e ) { all = new BundleWriter(); }
		BundleWriter mine = all.optObject(String.valueOf(week));
		return mine != null ? mine : new BundleWriter();
	}

	public static void saveEchoes( int week, BundleWriter entry ) {
		BundleWriter all;
		try { all = new BundleWriter(GameSettings.getStringBounded(4000, "echo_own", "{}")); }
		catch ( Exception e ) { all = new BundleWriter(); }
		all.put( entry, String.valueOf(week));
		// Keep only the 12 most recent weeks.
		ArrayList<Integer> weeks = new ArrayList<>();
		// Keys that are not numbers are skipped here. They are never counted toward the limit of
		// 12 and are never removed.
		for ( Iterator<String> it = all.keys(); it.hasNext();)
			try { weeks.add(Integer.parseInt(it.next())); }
			catch ( NumberFormatException ignored ) {}
		weeks.sort( null );
		// After sorting, the oldest weeks come first. With 14 stored weeks, the first 2 are
		// dropped.
		for ( int i = 0; i < weeks.size() - 12; i++) all.remove(String.valueOf(weeks.get(i)));
		GameSettings.putString("echo_own", all.toString());
	}

	public static int echoRank( int week ) {
		GateBiome biome = sovereignFor(week).biome;
		int b = biome == null ? -1 : GateProfile.rankIndexOf(biome);
		// Returns rank 5 when the sovereign has no biome or its biome has no rank index.
		return b < 0 ? 5 : b;
	}

	/** Updates the week's local tries and best score, then uploads the run summary
	 *  when a run is in progress during an Echo week. */
	public static void recordEchoRun( Rankings.Record rec, boolean won ) {
		int week = Gate.blockCount;
		BundleWriter eo = loadEchoes( week );
		int t = 0;
		// A missing "tries" or "best" value throws, and that case counts as 0.
		try { t = eo.getInt("tries"); } catch ( Exception ignored ) {}
		eo.putInt( t + 1, "tries");
		int best = 0;
		try { best = eo.getInt("best"); } catch ( Exception ignored ) {}
		eo.putInt( Math.max(best, rec.score), "best");
		// The local record is saved before any upload, so an upload failure never loses the try
		// count.
		saveEchoes( week, eo );
		long score = rec.score;
		try {
			Run in = Run.instance;
			// Uploads only for a live run: a game mode and a hero are set, the run has not ended,
			// and blockCount is positive. Any exception is reported rather than thrown.
			if ( in.gameMode != null && in.hero != null && !Gate.ended
					&& Gate.blockCount > 0 ) {
				BundleWriter stats = Achievements.buildRunSummary( score, won );
				stats.remove("milestones");
				stats.remove("sClears");
				stats.putInt( echoRank( Gate.blockCount ), "highestRank" );
				stats.putInt( Gate.blockCount, "echoWeek" );
				stats.put( sovereignFor(Gate.blockCount).name()
						.toLowerCase(Locale.ROOT), "worldbreaker" );
				WorldApi.submitStats(stats);
			}
		} catch ( Exception e ) { Game.reportError( e ); }
	}

	/** Picks the week's sovereign with a murmur3-style mix of the week number. */
	public static Sovereign sovereignFor( int week ) {
		int mix = ( week ^ 0x45434830 ) * 0x9E3779B1;
		mix = ( mix ^ mix >>> 15 ) * 0x85EBCA6B;
		mix = ( mix ^ mix >>> 13 ) * 0xC2B2AE35;
		mix = ( mix ^ mix >>> 16 );
		Sovereign[] vals = Sovereign.values();
		// Masking to an unsigned long keeps the remainder non-negative, so the index stays in
		// range. The same week always yields the same sovereign.
		return vals[ (int)( ( mix & 0xFFFFFFFFL ) % vals.length ) ];
	}
}
