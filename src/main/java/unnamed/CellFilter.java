package unnamed;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.rooms.special.Hall;

import java.util.function.IntPredicate;

/**
 * Accepts the cells of the hall that lie in its gassed far half, from column half on.
 */
public final class CellFilter implements IntPredicate {
	public final Level level;
	public final Hall room;
	public final int half;

	public CellFilter(Level level, Hall room, int half) {
		this.level = level;
		this.room = room;
		this.half = half;
	}

	@Override
	public final boolean test(int cell) {
		return room.distanceFromDoor(cell) >= half;
	}
}
