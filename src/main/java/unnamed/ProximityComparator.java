package unnamed;

import at.solmerel.gate.levels.Level;

import java.util.Comparator;

/**
 * Orders cells nearest the golem first, and among those nearest the hero first.
 */
public final class ProximityComparator implements Comparator<Integer> {
	public final int golem;
	public final int hero;
	public final Level level;

	public ProximityComparator(int golem, int hero, Level level) {
		this.golem = golem;
		this.hero = hero;
		this.level = level;
	}

	@Override
	public final int compare(Integer a, Integer b) {
		int byGolem = Integer.compare(level.distance(a, golem), level.distance(b, golem));
		return byGolem != 0 ? byGolem : Integer.compare(level.distance(a, hero), level.distance(b, hero));
	}
}
