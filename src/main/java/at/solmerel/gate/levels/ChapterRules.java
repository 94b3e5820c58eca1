/*
 * Holds immutable per-chapter settings for gate levels, including two RoomTables that turn unlock
 * conditions into a room ID. A RoomTable pairs its six Rooms entries by index with the six shared
 * suppliers in conditions. pick walks those entries in order and returns the first enabled entry's
 * base ID, offset by a weighted draw when that entry has weights. When no entry is enabled, it
 * uses the fallback instead.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.utils.Random;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import unnamed.UnlockCondition;

/**
 * Per-chapter configuration of a gate level.
 */
public final class ChapterRules {

	/**
	 * Shared by every RoomTable: pick tests rooms[i] against conditions[i], so this array must
	 * hold at least as many suppliers as a table has rooms (six each).
	 */
	public static final BooleanSupplier conditions[] = { new UnlockCondition(0),
			new UnlockCondition(1),
			new UnlockCondition(2),
			new UnlockCondition(3),
			new UnlockCondition(4),
			new UnlockCondition(5)};

	/**
	 * A base room ID, plus optional per-variant weights.
	 */
	public static final class Rooms {
		/**
		 * Returned as is when weights is null; otherwise it is the first of a run of variant IDs
		 * offset by Random.weightedIndex.
		 */
		public final int baseId;
		public final float[] weights;

		public Rooms(int baseId, float[] weights) {
			this.baseId = baseId;
			this.weights = weights;
		}

		public static Rooms of(int baseId) {
			return new Rooms(baseId, null);
		}
	}

	public static final class RoomTable {
		/**
		 * The entry at this index counts as enabled whenever pick is called with shop true,
		 * whatever its condition says; a value outside 0 to 5 never matches.
		 */
		public final int excludedIndex;
		public final Rooms[] rooms;
		public final Rooms fallback;

		public RoomTable(int excludedIndex, Rooms r0, Rooms r1, Rooms r2, Rooms r3, Rooms r4, Rooms r5, Rooms fallback) {
			this.excludedIndex = excludedIndex;
			this.rooms = new Rooms[]{r0, r1, r2, r3, r4, r5};
			this.fallback = fallback;
		}

		// first entry whose condition holds (or the indexed one when shop is set), else the fallback
		public final int pick(boolean shop) {
			// Order matters: an earlier enabled entry hides all later ones, so if conditions 1 and
			// 3 both hold, rooms[1] is used. A null entry that is reached here throws.
			for (int i = 0; i < rooms.length; i++) {
				if (conditions[i].getAsBoolean() || (shop && i == excludedIndex)) {
					Rooms e = rooms[i];
					if (e.weights == null) return e.baseId;
					return e.baseId + Random.weightedIndex(e.weights);
				}
			}
			// Reached only when no entry is enabled, so fallback must be non-null by then.
			if (fallback.weights == null) return fallback.baseId;
			return fallback.baseId + Random.weightedIndex(fallback.weights);
		}

	}

	public final int depth, width;
	public final String title;
	public final RoomTable normalRooms, bossRooms;
	public final int roomLimit;
	public final float minScale, maxScale, chanceA, chanceB;
	public final int bonus;
	public final Supplier factory;

	public ChapterRules(int depth, int width, String title, RoomTable normalRooms, RoomTable bossRooms, float minScale, float maxScale, int roomLimit, float chanceA, float chanceB, int bonus, Supplier factory) {
		this.depth = depth;
		this.width = width;
		this.title = title;
		this.normalRooms = normalRooms;
		this.bossRooms = bossRooms;
		this.minScale = minScale;
		this.maxScale = maxScale;
		this.roomLimit = roomLimit;
		this.chanceA = chanceA;
		this.chanceB = chanceB;
		this.bonus = bonus;
		this.factory = factory;
	}

}
