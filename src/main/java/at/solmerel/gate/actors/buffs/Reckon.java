package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;

import java.util.ArrayList;

/**
 * Questions about a char that its buffs answer together: what it senses, what it fears, whom it
 * spares.
 */
public final class Reckon {
	private Reckon() {}

	/** Senses every mob on the level (mind vision). */
	public static boolean sensesMobs(Char ch) {
		return ch.hasBuff(MindVision.class);
	}

	/** Senses every heap on the level (awareness). */
	public static boolean sensesHeaps(Char ch) {
		return ch.hasBuff(Awareness.class);
	}

	/** The cells revealed around: those of RevealedArea buffs and of sensing buffs. */
	public static ArrayList<Integer> sensedCells(Char ch) {
		ArrayList<Integer> cells = new ArrayList<>();
		for (RevealedArea a : ch.buffs(RevealedArea.class)) {
			if (a.pos >= 0) {
				cells.add(a.pos);
			}
		}
		for (Hooks.Sensing s : ch.hooks(Hooks.Sensing.class)) {
			int cell = s.sensedCell();
			if (cell >= 0) {
				cells.add(cell);
			}
		}
		return cells;
	}

	/** Whether a change on the level changes what the char sees beyond its own sight. */
	public static boolean affectsVision(Char ch) {
		return sensesMobs(ch) || sensesHeaps(ch);
	}

	public static boolean isActiveOn(Char ch) {
		return affectsVision(ch);
	}

	public static boolean isPendingOn(Char ch) {
		return !sensedCells(ch).isEmpty();
	}

	public static boolean isAmok(Char ch) {
		return ch.hasBuff(Amok.class);
	}

	public static boolean isTerrified(Char ch) {
		return ch.hasBuff(Terror.class) || ch.hasBuff(Dread.class);
	}

	/** Whether fear keeps the char fleeing. */
	public static boolean affects(Char ch) {
		return isTerrified(ch);
	}

	/** The ids of the chars the char will not pick as a foe: those that charmed it. */
	public static ArrayList<Integer> ignoredIds(Char ch) {
		ArrayList<Integer> ids = new ArrayList<>();
		for (Charm c : ch.buffs(Charm.class)) {
			ids.add(c.charmer);
		}
		return ids;
	}
}
