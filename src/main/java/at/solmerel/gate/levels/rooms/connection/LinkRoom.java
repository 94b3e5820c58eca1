package at.solmerel.gate.levels.rooms.connection;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;

/**
 * A room that only joins others: a corridor between doors. Six kinds, weighted per chapter:
 * 0 a plain tunnel, 1 an open hall, 2 a bridge over a chasm, 3 a wet passage, 4 a grassy
 * passage, 5 a wide tunnel.
 */
public abstract class LinkRoom extends Room {

	public static final Class[] types = {
			TunnelLink.class, OpenLink.class, BridgeLink.class, WetLink.class, GrassLink.class, WideLink.class
	};

	/** Weights of the six kinds for each chapter. */
	public static final float[][] chances = {
			{20, 1, 0, 2, 2, 1},
			{20, 3, 0, 3, 3, 2},
			{15, 3, 2, 2, 3, 3},
			{15, 4, 3, 2, 2, 4},
			{12, 4, 4, 2, 2, 5}
	};

	{
		setLimits(3, 50, 3, 50);
	}

	/** Lowers the weights of the given kinds by an amount, never below nothing. */
	public static void adjustChances(float[] probs, float amount, int... kinds) {
		for (int k : kinds) probs[k] = Math.max(0, probs[k] - amount);
	}

	public static void addLinkWeight(float[] probs, float amount, int kind) {
		probs[kind] += amount;
	}

	@Override
	public boolean isTunnel() {
		return false;
	}

	@Override
	public int getMaxDoors(int direction) {
		return 4;
	}

	/** The floor of the corridor: paths from every door to the centre. */
	protected final void paintPaths(RegularLevel level, int tile) {
		Point c = getCenter();
		for (Door door : doors.values()) {
			if (door == null) continue;
			Painter.drawLine(level, door, c, tile);
		}
		Painter.set(level, c.x, c.y, tile);
	}

	@Override
	public void paint(RegularLevel level) {
		paintPaths(level, 5);
		for (Door door : doors.values()) {
			if (door != null) door.upgrade(Door.Type.TUNNEL);
		}
	}

	public static class OpenLink extends LinkRoom {
		@Override
		public void paint(RegularLevel level) {
			Painter.fill(level, this, 1, 5);
			super.paint(level);
		}
	}

	public static class BridgeLink extends LinkRoom {
		@Override
		public void paint(RegularLevel level) {
			Painter.fill(level, this, 1, 14);
			paintPaths(level, 6);
			for (Door door : doors.values()) {
				if (door != null) door.upgrade(Door.Type.TUNNEL);
			}
		}
	}

	public static class WetLink extends LinkRoom {
		@Override
		public void paint(RegularLevel level) {
			Painter.fill(level, this, 1, 13);
			super.paint(level);
		}
	}

	public static class GrassLink extends LinkRoom {
		@Override
		public void paint(RegularLevel level) {
			paintPaths(level, 11);
			for (Door door : doors.values()) {
				if (door != null) door.upgrade(Door.Type.TUNNEL);
			}
		}
	}

	public static class WideLink extends LinkRoom {
		@Override
		public void paint(RegularLevel level) {
			super.paint(level);
			Point c = getCenter();
			Painter.fill(level, c.x - 1, c.y - 1, 3, 3, 5);
		}
	}
}
