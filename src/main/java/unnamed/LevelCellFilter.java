package unnamed;

import at.solmerel.gate.levels.Level;

import java.util.function.IntPredicate;

/**
 * type selects which cells of the level pass: 0 accepts cells where a seed can go, those no
 * plant grows on yet.
 */
public final class LevelCellFilter implements IntPredicate {
	public final Level level;
	public final int type;

	public LevelCellFilter(Level level, int type) {
		this.level = level;
		this.type = type;
	}

	@Override
	public final boolean test(int cell) {
		switch (this.type) {
		case 0:
			return level.plants.get(cell) == null;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
