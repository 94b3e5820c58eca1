package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Rect;

import java.util.ArrayList;

/**
 * Writes tiles into a level's map: single cells, rectangles, a room's inside, paths. Cells outside
 * the map are skipped. Subclasses paint a whole floor from its placed rooms.
 */
public abstract class Painter {

	/** Paints the whole floor from its placed rooms; false when it could not. */
	public abstract boolean paintLevel(Level level, ArrayList<Room> rooms);

	public static void set(Level level, int cell, int tile) {
		if (cell >= 0 && cell < level.length) level.map[cell] = tile;
	}

	public static void set(Level level, int x, int y, int tile) {
		if (x < 0 || y < 0 || x >= level.width || y >= level.height) return;
		level.map[x + y * level.width] = tile;
	}

	public static void set(Level level, Point p, int tile) {
		set(level, p.x, p.y, tile);
	}

	public static void setCell(Level level, int x, int y, int tile) {
		set(level, x, y, tile);
	}

	public static void fill(Level level, int x, int y, int w, int h, int tile) {
		for (int j = y; j < y + h; j++) {
			for (int i = x; i < x + w; i++) {
				set(level, i, j, tile);
			}
		}
	}

	public static void fill(Level level, Rect rect, int tile) {
		fill(level, rect.left, rect.top, rect.width(), rect.height(), tile);
	}

	/** Fills a rect shrunk by m cells on every side. */
	public static void fill(Level level, Rect rect, int m, int tile) {
		fill(level, rect.left + m, rect.top + m, rect.width() - 2 * m, rect.height() - 2 * m, tile);
	}

	public static void fill(Level level, Room room, int tile) {
		fill(level, room.left, room.top, room.width(), room.height(), tile);
	}

	public static void fillRect(Level level, int x, int y, int w, int h, int tile) {
		fill(level, x, y, w, h, tile);
	}

	public static void fillRect(Level level, Rect rect, int tile) {
		fill(level, rect, tile);
	}

	public static void paintRect(Level level, int x, int y, int w, int h, int tile) {
		fill(level, x, y, w, h, tile);
	}

	public static void fillArea(Level level, int x, int y, int w, int h, int tile) {
		fill(level, x, y, w, h, tile);
	}

	public static void fillArea(Level level, Rect rect, int tile) {
		fill(level, rect, tile);
	}

	public static void fillInset(Level level, Rect room, int m, int tile) {
		fill(level, room, m, tile);
	}

	public static void fillRegion(Level level, Rect room, int m, int tile) {
		fill(level, room, m, tile);
	}

	public static void paintInterior(Level level, Rect room, int m, int tile) {
		fill(level, room, m, tile);
	}

	public static void clearRoom(Level level, Rect room, int tile) {
		fill(level, room, tile);
	}

	/** Walls of {@code thickness} cells around an inside of {@code interior}. */
	public static void paintWalls(Level level, Rect room, int thickness, int interior) {
		fill(level, room, thickness, interior);
	}

	/** Paints a straight line from a door into the room, {@code length} cells long; returns its last cell. */
	public static Point drawPath(Level level, Room room, Point door, int length, int tile) {
		int dx = 0, dy = 0;
		if (door.x == room.left) dx = 1;
		else if (door.x == room.right) dx = -1;
		else if (door.y == room.top) dy = 1;
		else if (door.y == room.bottom) dy = -1;
		Point p = new Point(door);
		for (int i = 0; i < length; i++) {
			p.x += dx;
			p.y += dy;
			set(level, p.x, p.y, tile);
		}
		return p;
	}

	public static Point paintDoor(Level level, Room room, Point door, int length, int tile) {
		return drawPath(level, room, door, length, tile);
	}

	/** Paints floor along a straight, then bending, line between two points. */
	public static void paintPath(Level level, Point from, Point to) {
		drawLine(level, from, to, 5);
	}

	public static void drawLine(Level level, Point from, Point to, int tile) {
		int x = from.x, y = from.y;
		set(level, x, y, tile);
		while (x != to.x || y != to.y) {
			if (Math.abs(to.x - x) >= Math.abs(to.y - y)) x += Integer.signum(to.x - x);
			else y += Integer.signum(to.y - y);
			set(level, x, y, tile);
		}
	}
}
