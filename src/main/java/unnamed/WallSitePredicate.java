package unnamed;

import at.solmerel.gate.levels.Level;

import java.util.function.IntPredicate;

/**
 * A test for a golem's wall site, tried before the plain site check. type 0: the site is nearer
 * the hero (a) than range b, the golem's own distance to the hero, so the wall cuts the hero off.
 * type 1: the site is nearer the golem (a) than the hero (b) is.
 */
public final class WallSitePredicate implements IntPredicate {
	public final Level level;
	public final int a;
	public final int b;
	public final int type;

	public WallSitePredicate(Level level, int a, int b, int type) {
		this.level = level;
		this.a = a;
		this.b = b;
		this.type = type;
	}

	@Override
	public final boolean test(int cell) {
		switch (this.type) {
		case 0:
			return level.distance(cell, a) < b;
		case 1:
			return level.distance(cell, a) < level.distance(a, b);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
