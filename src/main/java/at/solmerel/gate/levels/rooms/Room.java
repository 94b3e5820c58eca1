/*
 * Models a rectangular room in a level's layout graph. It keeps its size limits, its connections
 * to neighbouring rooms and the door placed on each connection. Rooms are first connected through
 * connectTo, which checks shared edges and door capacity and stores a null door on both sides.
 * Door points are set later; getDoorList and upgradeDoors then act only on placed doors. Edges are
 * inclusive cell coordinates, so border tests exclude corners and inside tests exclude walls.
 * Subclasses supply paint and can override placement, door and size rules.
 */
package at.solmerel.gate.levels.rooms;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Graph;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Rect;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class Room extends Rect implements Graph.Node, Bundlable {

	public final ArrayList<Room> neighbours = new ArrayList<>();
	/**
	 * Keyed by connected room, holding null until a door point is assigned. Insertion order fixes
	 * iteration order.
	 */
	public final LinkedHashMap<Room, Room.Door> doors = new LinkedHashMap<>();

	/**
	 * The limits start at -1, meaning unset; randomizeSize refuses while any of them is still
	 * negative.
	 */
	public int minWidth = -1;
	public int maxWidth = -1;
	public int minHeight = -1;
	public int maxHeight = -1;

	public int rank;

	private static final String LEFT = "left";
	private static final String TOP = "top";
	private static final String RIGHT = "right";
	private static final String BOTTOM = "bottom";

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(left, LEFT);
		bundle.putAt(top, TOP);
		bundle.putAt(right, RIGHT);
		bundle.putAt(bottom, BOTTOM);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		left = bundle.getInt(LEFT);
		top = bundle.getInt(TOP);
		right = bundle.getInt(RIGHT);
		bottom = bundle.getInt(BOTTOM);
	}

	public boolean isTunnel() {
		return false;
	}

	public int getMinWidth() {
		return minWidth;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMinHeight() {
		return minHeight;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	public Place getPlace() {
		return null;
	}

	/**
	 * Non-positive arguments keep the current value, so setLimits(0, 10, -1, 8) changes only the
	 * two maxima.
	 */
	public final void setLimits(int minWidth, int maxWidth, int minHeight, int maxHeight) {
		this.minWidth = minWidth > 0 ? minWidth : this.minWidth;
		this.maxWidth = maxWidth > 0 ? maxWidth : this.maxWidth;
		this.minHeight = minHeight > 0 ? minHeight : this.minHeight;
		this.maxHeight = maxHeight > 0 ? maxHeight : this.maxHeight;
	}

	/**
	 * Can only raise the minima, never lower them.
	 */
	public final void setMinSizes(int minWidth, int minHeight) {
		this.minWidth = Math.max(this.minWidth, minWidth);
		this.minHeight = Math.max(this.minHeight, minHeight);
	}

	/**
	 * Returns false without touching the bounds when the requested ranges fall outside the limits
	 * or are inverted. The minus one keeps width() inclusive: left 3 with w 5 gives right 7, and 7
	 * - 3 + 1 = 5.
	 */
	public boolean randomizeSize(int minWidth, int maxWidth, int minHeight, int maxHeight) {
		if (!(this.getMinWidth() >= 0 && this.getMaxWidth() >= 0 && this.getMinHeight() >= 0 && this.getMaxHeight() >= 0 &&
				minWidth >= this.getMinWidth() && maxWidth <= this.getMaxWidth() &&
				minHeight >= this.getMinHeight() && maxHeight <= this.getMaxHeight() &&
				minWidth <= maxWidth && minHeight <= maxHeight)) return false;
		int w = Random.nextIntInRange(minWidth, maxWidth);
		int h = Random.nextIntInRange(minHeight, maxHeight);
		right = left + w - 1;
		bottom = top + h - 1;
		return true;
	}

	// 1 / 3: shared vertical edge on this room's left / right side, 2 / 4: shared horizontal edge on top / bottom
	public final int getDirectionTo(Room other) {
		// Two rooms sharing the column x=5 over rows 2 to 6 overlap in a rectangle of width 0 and
		// height 4. Since 5 is not this.left, the result is 3. Corner-only or single-cell contacts
		// return -1.
		Rect intersection = this.intersect(other);
		int rectangleWidth = intersection.right - intersection.left;
		int rectangleHeight = intersection.bottom - intersection.top;

		if (rectangleWidth == 0 && rectangleHeight >= 2) {
			return intersection.left == this.left ? 1 : 3;
		} else if (rectangleHeight == 0 && rectangleWidth >= 2) {
			return intersection.top == this.top ? 2 : 4;
		}

		return -1;
	}

	/**
	 * The link is stored on both rooms, and neighbours is left unchanged.
	 */
	public boolean connectTo(Room other) {
		if (canConnect(other)) {
			doors.put(other, null);
			other.doors.put(this, null);
			return true;
		}

		return false;
	}

	/**
	 * Removes this room from every neighbour's list and door map before clearing its own, keeping
	 * both sides consistent.
	 */
	public final void removeConnections() {
		for (Room room : neighbours) {
			room.neighbours.remove(this);
		}
		neighbours.clear();

		for (Room next : doors.keySet()) {
			next.doors.remove(this);
		}
		doors.clear();
	}

	/**
	 * Refuses self, existing links and rooms without a shared edge. It also needs spare capacity
	 * both in total and on that side. Last, some shared point must be a non-corner border cell of
	 * both rooms.
	 */
	public boolean canConnect(Room other) {
		if (other == this) return false;
		else if (doors.containsKey(other)) return false;
		int direction = this.getDirectionTo(other);
		if (direction < 0) return false;
		if (!hasCapacityFor(0) || !hasCapacityFor(direction)) return false;
		for (Point c : intersect(other).toPoints()) {
			boolean borderPoint = isOnBorder(c) && other.isOnBorder(c);
			if (borderPoint) return true;
		}
		return false;
	}

	/**
	 * For example, with four doors already facing left, hasCapacityFor(1) is false under the
	 * default limit of 4.
	 */
	public final boolean hasCapacityFor(int direction) {
		int count = 0;
		// direction 0 counts the doors on every side
		if (direction == 0) count = this.doors.size();
		else for (Room r : doors.keySet()) if (this.getDirectionTo(r) == direction) count++;
		return count < this.getMaxDoors(direction);
	}

	/**
	 * Subclasses override this to change the total limit (16) or the per-side limit (4).
	 */
	public int getMaxDoors(int direction) {
		if (direction == 0) return 16;
		else return 4;
	}

	public final boolean isOnVerticalEdge(Point p) {
		return p.x == this.left || p.x == this.right;
	}

	/**
	 * Corners are excluded: in a room spanning 0 to 5, point (0,0) is false and (0,3) is true.
	 */
	public boolean isOnBorder(Point p) {
		boolean verticalWall = isOnVerticalEdge(p) && p.y > top && p.y < bottom;
		boolean horizontalWall = (p.y == top || p.y == bottom) && p.x > left && p.x < right;
		return verticalWall || horizontalWall;
	}

	public final boolean isInside(Point p) {
		return p.x > left && p.x < right && p.y > top && p.y < bottom;
	}

	public final Point getCenter() {
		// An odd span has two middle cells, and one is chosen at random; left 2 and right 7 give x
		// = 4 or 5.
		int x = (left + right) / 2;
		if ((right - left) % 2 == 1) x += Random.nextInt(2);
		int y = (top + bottom) / 2;
		if ((bottom - top) % 2 == 1) y += Random.nextInt(2);
		return new Point(x, y);
	}

	public final Point randomInnerPoint(int border) {
		int x = Random.nextIntRange(left + border, right - border);
		int y = Random.nextIntRange(top + border, bottom - border);
		return new Point(x, y);
	}

	/**
	 * Tests x before y, so a corner point moves only horizontally. A point on no edge comes back
	 * as an unchanged copy.
	 */
	public final Point moveInward(Point p, int distance) {
		Point result = new Point(p);
		if (p.x == left) result.x += distance;
		else if (p.x == right) result.x -= distance;
		else if (p.y == top) result.y += distance;
		else if (p.y == bottom) result.y -= distance;
		return result;
	}

	public final ArrayList<Room.Door> getDoorList() {
		ArrayList<Room.Door> result = new ArrayList<>();
		for (Room.Door d : doors.values()) {
			if (d != null) result.add(d);
		}
		return result;
	}

	/**
	 * Raises each placed door to at least REGULAR; later enum values are kept.
	 */
	public final void upgradeDoors() {
		for (Room.Door d : doors.values()) {
			if (d != null) d.upgrade(Door.Type.REGULAR);
		}
	}

	public boolean canPlaceDoor(Level level, Room neighbour, Point doorPoint, int direction) {
		return false;
	}

	/** Whether a door may stand at a point of this room's border: never at a corner. */
	public boolean acceptsPoint(Point p) {
		return isOnBorder(p);
	}

	/** Whether the wall at p may open onto a neighbour: the cell just inside is not wall. */
	public boolean canMerge(Level level, Room other, Point p, int mergeTerrain) {
		Point inner = moveInward(p, 1);
		int cell = level.indexOf(inner);
		// The range check rejects points whose inward cell lies outside the level array.
		return cell >= 0 && cell < level.length && level.map[cell] != 0;
	}

	public boolean canPlaceAt(Point p, Level level) {
		return isInside(p);
	}

	public boolean acceptsDecor(Point p) {
		return true;
	}

	public boolean canSpawnAt(Point p, RegularLevel level) {
		return isInside(p);
	}

	public boolean allowsFeature(Point p) {
		return true;
	}

	public boolean allowsSpecial(Point p) {
		return true;
	}

	public void onPlaced(Level level) {
	}

	public boolean isSpecial() {
		return false;
	}

	public void paintArea(Level level, Room room, Rect area, int tile) {
		Painter.fill(level, area, tile);
	}

	abstract public void paint(RegularLevel level);

	public final void paintFloorAndWalls(Level level, int tile) {
		// The whole rectangle is set to 0 first, so the inset fill leaves a one-cell border of 0.
		Painter.fill(level, this, 0);
		Painter.fillInset(level, this, 1, tile);
	}

	/**
	 * Relies on canPlaceAt, so subclasses that narrow it also narrow this list.
	 */
	public final ArrayList<Point> getInnerPoints(Level level) {
		ArrayList<Point> points = new ArrayList<>();
		for (int x = left + 1; x< right; x++)
			for (int y = top + 1; y< bottom; y++) {
				Point p = new Point(x, y);
				if (canPlaceAt(p, level)) points.add(p);
			}
		return points;
	}

	@Override
	public final int height() {
		return bottom - top + 1;
	}

	@Override
	public final int width() {
		return right - left + 1;
	}

	public static class Door extends Point implements Bundlable {

		/**
		 * Declaration order is the precedence used by upgrade, so reordering the values changes
		 * which door types win.
		 */
		public enum Type {
			EMPTY,
			TUNNEL,
			REGULAR,
			UNLOCKED,
			HIDDEN,
			BARRICADE,
			LOCKED,
			CRYSTAL,
			WALL
		}

		public Type type;

		public Door() {
			type = Type.EMPTY;
		}

		public Door(Point p) {
			super(p);
		}

		private static final String X = "x";
		private static final String Y = "y";
		private static final String TYPE = "type";

		@Override
		public final void storeInBundle(Bundle bundle) {
			bundle.putAt(x, X);
			bundle.putAt(y, Y);
			bundle.putEnum(TYPE, type);
		}

		@Override
		public final void restoreFromBundle(Bundle bundle) {
			x = bundle.getInt(X);
			y = bundle.getInt(Y);
			// Falls back to EMPTY when no type was stored.
			type = bundle.getEnum(TYPE, Type.class, Type.EMPTY);
		}

		/**
		 * Only moves to a later value: a HIDDEN door upgraded with REGULAR stays HIDDEN, since 4
		 * is greater than 2.
		 */
		public final void upgrade(Type other) {
			type = other.ordinal() > type.ordinal() ? other : type;
		}

	}
}
