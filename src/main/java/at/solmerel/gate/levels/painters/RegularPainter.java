package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Patch;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Rect;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

/**
 * Paints a floor built from rooms: sizes the map to the rooms, has every room paint itself, sets
 * the door tiles, then lays water, grass and traps over the plain floor, and lets the chapter
 * add its decoration.
 */
public abstract class RegularPainter extends Painter {

	public float waterChance;
	public int waterLimit;
	public float grassChance;
	public int grassBonus;

	public int trapCount;
	public Class[] trapClasses;
	public float[] trapChances;
	/** Trap kinds a floor adds to its chapter's, always placed among the others. */
	public final ArrayList<Class> trapTypes = new ArrayList<>();

	/** The chapter's own decoration, after the rooms and terrain are painted. */
	public abstract void paint(RegularLevel level, ArrayList<Room> rooms);

	@Override
	public boolean paintLevel(Level l, ArrayList<Room> rooms) {
		RegularLevel level = (RegularLevel) l;
		if (rooms == null || rooms.isEmpty()) return false;

		// the map holds every room with one cell of wall around
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (Room r : rooms) {
			minX = Math.min(minX, r.left);
			minY = Math.min(minY, r.top);
			maxX = Math.max(maxX, r.right);
			maxY = Math.max(maxY, r.bottom);
		}
		int shiftX = 1 - minX, shiftY = 1 - minY;
		// a door is shared by the two rooms it joins: each is moved once
		java.util.Set<Room.Door> moved = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		for (Room r : rooms) {
			r.set(r.left + shiftX, r.top + shiftY, r.right + shiftX, r.bottom + shiftY);
			for (Room.Door d : r.doors.values()) {
				if (d != null && moved.add(d)) {
					d.x += shiftX;
					d.y += shiftY;
				}
			}
		}

		level.setSize(maxX - minX + 3, maxY - minY + 3);
		fill(level, 0, 0, level.width, level.height, 0);

		placeDoors(level, rooms);

		for (Room r : rooms) {
			r.onPlaced(level);
			r.paint(level);
		}

		paintDoors(level, rooms);

		if (waterChance > 0) paintWater(level, rooms);
		if (grassChance > 0) paintGrass(level, rooms);
		if (trapCount > 0) paintTraps(level, rooms);

		paint(level, rooms);
		return true;
	}

	/** Puts a door on the shared wall of every two joined rooms that have none yet. */
	public void placeDoors(RegularLevel level, ArrayList<Room> rooms) {
		for (Room r : rooms) {
			for (Room other : new ArrayList<>(r.doors.keySet())) {
				if (r.doors.get(other) != null) continue;
				Rect wall = r.intersect(other);
				ArrayList<Point> spots = new ArrayList<>();
				ArrayList<Point> accepted = new ArrayList<>();
				ArrayList<Point> any = new ArrayList<>();
				for (int y = wall.top; y <= wall.bottom; y++) {
					for (int x = wall.left; x <= wall.right; x++) {
						Point p = new Point(x, y);
						if (isCorner(r, p) || isCorner(other, p)) continue;
						any.add(p);
						if (!r.acceptsPoint(p) || !other.acceptsPoint(p)) continue;
						accepted.add(p);
						if (r.canPlaceDoor(level, other, p, r.getDirectionTo(other))
								&& other.canPlaceDoor(level, r, p, other.getDirectionTo(r))) spots.add(p);
					}
				}
				// the rooms' own wishes first, then any point of the shared wall
				ArrayList<Point> pool = !spots.isEmpty() ? spots : !accepted.isEmpty() ? accepted : any;
				if (pool.isEmpty()) continue;
				Room.Door door = new Room.Door(pool.get(Random.nextInt(pool.size())));
				door.type = Room.Door.Type.EMPTY;
				r.doors.put(other, door);
				other.doors.put(r, door);
			}
		}
	}

	private static boolean isCorner(Room r, Point p) {
		return (p.x == r.left || p.x == r.right) && (p.y == r.top || p.y == r.bottom);
	}

	/** Sets each door's tile by its type. */
	public void paintDoors(RegularLevel level, ArrayList<Room> rooms) {
		for (Room r : rooms) {
			for (Room.Door d : r.doors.values()) {
				if (d == null) continue;
				if (d.type == null) d.type = Room.Door.Type.EMPTY;
				int cell = d.x + d.y * level.width;
				switch (d.type) {
					case EMPTY: case TUNNEL:
						level.map[cell] = 5;
						break;
					case REGULAR: case UNLOCKED:
						level.map[cell] = 15;
						break;
					case HIDDEN:
						level.map[cell] = 2;
						break;
					case BARRICADE:
						level.map[cell] = 3;
						break;
					case LOCKED: case CRYSTAL:
						level.map[cell] = 4;
						break;
					case WALL:
						level.map[cell] = 0;
						break;
				}
			}
		}
	}

	/** The plain-floor cells (tile 5) inside the standard rooms. */
	public static ArrayList<Integer> floorCells(RegularLevel level, ArrayList<Room> rooms) {
		ArrayList<Integer> out = new ArrayList<>();
		for (Room r : rooms) {
			if (!(r instanceof Chamber)) continue;
			for (int y = r.top + 1; y < r.bottom; y++) {
				for (int x = r.left + 1; x < r.right; x++) {
					int c = x + y * level.width;
					if (level.map[c] == 5) out.add(c);
				}
			}
		}
		return out;
	}

	/** Patches of water over the plain floor, at most {@code waterLimit} patches' worth. */
	public void paintWater(RegularLevel level, ArrayList<Room> rooms) {
		boolean[] lake = Patch.generatePatch(level.width, level.height, waterChance, Math.max(1, waterLimit));
		for (int c : floorCells(level, rooms)) {
			if (lake[c]) level.map[c] = 13;
		}
	}

	/** Patches of grass over the plain floor; the bonus makes some of it tall. */
	public void paintGrass(RegularLevel level, ArrayList<Room> rooms) {
		boolean[] grass = Patch.generatePatch(level.width, level.height, grassChance, Math.max(1, grassBonus));
		for (int c : floorCells(level, rooms)) {
			if (!grass[c]) continue;
			int open = 0;
			for (int n : new int[]{-1, 1, -level.width, level.width}) {
				if (level.map[c + n] == 5 || level.map[c + n] == 10) open++;
			}
			level.map[c] = open == 4 && Random.nextInt(3) == 0 ? 11 : 10;
		}
	}

	/** Hides {@code trapCount} traps of the given kinds on plain floor away from the doors. */
	public void paintTraps(RegularLevel level, ArrayList<Room> rooms) {
		ArrayList<Class> kinds = new ArrayList<>();
		if (trapClasses != null) java.util.Collections.addAll(kinds, trapClasses);
		kinds.addAll(trapTypes);
		if (kinds.isEmpty()) return;
		Class[] classes = kinds.toArray(new Class[0]);
		ArrayList<Integer> cells = floorCells(level, rooms);
		for (Room r : rooms) {
			for (Room.Door d : r.doors.values()) {
				if (d != null) {
					for (int n : new int[]{0, -1, 1, -level.width, level.width}) cells.remove((Integer) (d.x + d.y * level.width + n));
				}
			}
		}
		for (int i = 0; i < trapCount && !cells.isEmpty(); i++) {
			int cell = cells.remove(Random.nextInt(cells.size()));
			int k = trapChances != null && trapChances.length == classes.length && trapTypes.isEmpty()
					? Random.weightedIndex(trapChances) : Random.nextInt(classes.length);
			if (k < 0) k = 0;
			Trap trap = (Trap) Reflection.newInstance(classes[k]);
			trap.set(cell);
			trap.hide();
			level.traps.put(cell, trap);
			level.map[cell] = trap.visible ? 36 : 37;
		}
	}

	/**
	 * Lays the floor's own terrain in patches over the plain floor of the standard rooms. A chasm
	 * (14) keeps one cell of floor along the walls so the doors stay joined.
	 */
	public void paintTerrain(RegularLevel level, ArrayList<Room> rooms, int tile) {
		if (tile == 5) return;
		boolean[] patch = Patch.generatePatch(level.width, level.height, 0.3f, 3);
		for (Room r : rooms) {
			if (!(r instanceof Chamber) || r.isTunnel() || r.isSpecial()) continue;
			int inset = Terrain.isChasmEdge(tile) || tile == 14 ? 2 : 1;
			Rect in = new Rect(r.left + inset, r.top + inset, r.right - inset, r.bottom - inset);
			for (int y = in.top; y <= in.bottom; y++) {
				for (int x = in.left; x <= in.right; x++) {
					int c = x + y * level.width;
					if (patch[c] && level.map[c] == 5) level.map[c] = tile;
				}
			}
		}
	}
}
