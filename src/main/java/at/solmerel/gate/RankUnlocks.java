/*
 * Works out which ranks are open from a rank board the server sends, kept as a string under
 * "rank_unlocks". syncFromServer saves each valid board along with the server time and its offset
 * from the local clock. now() prefers that server time, and rankAt and getMaxRank read the saved
 * board against it. fetchRanks asks for a new board at most once a minute.
 */
package at.solmerel.gate;

import at.solmerel.gate.app.Game;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.online.CloudIdentity;
import at.solmerel.gate.online.WorldApi;
import at.solmerel.gate.persistence.GameSettings;

import java.util.HashMap;

import unnamed.BundleWriter;
import unnamed.Dispatcher;
import unnamed.RecordState;
import unnamed.BundleArray;

/** Which ranks are open, from the last rank board the server sent, against the server's clock. */
public final class RankUnlocks {

	/**
	 * Starting one minute back lets the first fetch pass the interval check whenever lastFrameTime
	 * is zero or more.
	 */
	public static long lastFetch = -60_000L;
	
	public static long serverNow; 
	/**
	 * Zero means no server time has been received since start; now() then falls back to the saved
	 * offset.
	 */
	public static long syncNanos;

	private RankUnlocks() {}
	
	public static BundleWriter loadRanks() {
		try {
			String s = GameSettings.getBoundedString(4000, "rank_unlocks", "");
			// An empty or unparsable board gives null, which callers treat as rank 0.
			if (!s.isEmpty()) return new BundleWriter(s);
		} catch (Exception e) {
		}
		return null;
	}
	
	/** The highest rank opened by the board at the given time. */
	public static int rankAt(BundleWriter unlocks, long ourNow) {
		if (unlocks == null) return 0;
		
		// without a start date, or before it, the top rank is open
		String ck = "since";
		if (
			unlocks.isNull(ck) ||
			ourNow < unlocks.optLong(ck)) return 6;

		int envMax = 0;
		
		BundleArray all = unlocks.optArray("ranks");
		for (int i = 0; all != null && i < all.list.size(); i++) {
			
			BundleWriter r = all.optObject(i);
			if (r == null) continue;
			
			// A missing openedAt stays at Long.MAX_VALUE, so that entry is never open.
			long openedAt = Long.MAX_VALUE;
			
			try {
				openedAt = r.getLong("openedAt");
			} catch (Exception e) {}
			
			if (openedAt > ourNow) continue;
			int index = 0;
			
			try {
				index = r.getInt("rank");
			} catch (Exception e) {}
			
			// Example: entries {openedAt in the past, rank 3} and {openedAt in the future, rank 5}
			// give 3; ranks above 6 count as 6.
			int rank = Math.min(6, index);
			envMax = Math.max(envMax, rank);

		}
		return envMax;
	}
	
	/** A mode is playable up to the max rank, or one above it when no custom seed is set and an offer applies. */
	public static boolean isUnlocked(Gate.GameMode mode) {
		int level = HunterProfile.modeLevel(mode);
		if (!HunterProfile.hasLevelAccess(level, GamesInProgress.selectedClass)) return false;
		if (level <= getMaxRank()) return true;
		return level == getMaxRank() + 1 && GateSettings.customSeed.get().isEmpty() && GateOffer.canOffer(mode);
	}

	public static long now() {
		
		if (syncNanos != 0) {
			
			// Elapsed nanoseconds since the sync are turned into milliseconds and added to the
			// server time.
			return serverNow + ((System.nanoTime() - syncNanos) / 1_000_000);
		}
		
		BundleWriter r = loadRanks();
		if (r != null && r.map.containsKey("offset")) {
			return Game.lastFrameTime + r.optLong("offset");
		}
		return Game.lastFrameTime;
	}

	public static void syncFromServer(BundleWriter r) {
		
		if (r == null) return;
		HashMap<String, Object> v = r.map;
		// A board with no ceiling or no ranks array is ignored and the saved one is kept.
		if (!v.containsKey("ceiling") || r.optArray("ranks") == null) return;
		if (v.containsKey("now") && !r.isNull("now")) {
			serverNow = r.optLong("now");
			syncNanos = System.nanoTime();
			try {
				long offset = serverNow - Game.lastFrameTime;
				// The offset is put into the board before it is saved, so now() can still use
				// server time after a restart.
				r.put(new Long(offset), "offset");		
			} catch (Exception e) {
				Game.reportException(e);
			}
		}
		
		GameSettings.putString("rank_unlocks", r.toString());
		BundleArray all = r.optArray("ranks");
		boolean containsMe = false;
		for (int i = 0; i < all.list.size(); i++) {
					
			BundleWriter e = all.optObject(i);
			if (e == null) continue;
			try {
				if(e.getBoolean("me")) { 
					containsMe = true;
					break;
				};
			} catch (Exception c) {}		
	
		}
		if (containsMe) Achievements.reportAchievement("world_opener");
		

	}

	public static String modeName(int rank) {
		for (Gate.GameMode m : Gate.GameMode.values()) {
			// Returns the first mode whose level equals the rank, or "?" when none does.
			if (HunterProfile.modeLevel(m) == rank)
				return m.toString();
		}
		return "?";
	}

	/** Requests the rank board at most once a minute. */
	public static void fetchRanks() {
		if (CloudIdentity.isChecking()) return;

		long currentFrame = Game.lastFrameTime;
		if (currentFrame - lastFetch < 60_000) return;
		
		// lastFetch is updated before sending, so a failed request still waits a full minute
		// before the next try.
		lastFetch = currentFrame;
		
		try {
			Dispatcher dp = new Dispatcher(29);
			RecordState st = WorldApi.newRequest("ranks");
			WorldApi.prepare(st);
			WorldApi.send(st, dp);
			
		}catch (Exception e) {
			Game.reportException(e);
		}
		
	}

	/** The higher of the board's open rank and the player's own ceiling. */
	public static int getMaxRank() {
		BundleWriter r = loadRanks();
		long ourNow = now();
		
		int rankFromEnv = RankUnlocks.rankAt(r, ourNow);
		BundleWriter rOwn = r == null ? null : r.optObject("own");
		if (rOwn == null) return rankFromEnv;
		
		int rank = 0;
			
		try {
			rank = rOwn.getInt("ceiling");
		} catch (Exception e) { }
		
		rank = Math.min(6, rank);
			
		String ck = "nextAt";
		if (
			!rOwn.isNull(ck) &&
			rOwn.map.containsKey(ck) &&
			ourNow >= rOwn.optLong(ck)) {
				// Example: board rank 2, own ceiling 3 with nextAt passed gives 4, and the result
				// is max(2, 4) = 4.
				rank++;
				rank = Math.min(6, rank);
			}	
		int earnedOwn = Math.max(rankFromEnv, rank);
		return earnedOwn;
	}

}
