/*
 * Passes a cell whose level distance from the fixed cell is at most range; the bound is inclusive.
 */
package unnamed;

import at.solmerel.gate.levels.Level;

import java.util.function.Predicate;

/**
 * Accepts the cells within range of the given cell.
 */
public final class NearCellFilter implements Predicate<Integer> {
	public final int cell;
	public final int range;
	public final Level level;

	public NearCellFilter(int cell, int range, Level level) {
		this.cell = cell;
		this.range = range;
		this.level = level;
	}

	@Override
	public final boolean test(Integer other) {
		// other is unboxed for the call, so a null cell throws NullPointerException.
		return level.distance(cell, other) <= range;
	}
}
