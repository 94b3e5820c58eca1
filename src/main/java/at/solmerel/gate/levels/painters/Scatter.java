package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.rooms.Room;

import java.util.ArrayList;

/** Where in a room surface features may be scattered. */
final class Scatter {

	private Scatter() {
	}

	/** The points of a room a feature may be put on. */
	public interface Allowed {
		ArrayList candidates(Room room);
	}
}
