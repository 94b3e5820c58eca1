/*
 * Helpers for joining rooms through openings in a shared wall. tryConnect finds the zero-thickness
 * overlap of two rooms and starts at the preferred door or the wall's middle. It grows a run of
 * cells in both directions while canConnectAt accepts them, and paints the opening into both rooms
 * only if the run spans at least 3 cells. canConnectAt requires each room to accept the point and
 * to agree to merge with the other there. countPlainRooms counts rooms that are neither LinkRoom
 * nor ranked Integer.MAX_VALUE.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.connection.LinkRoom;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class DoorWork {
    public final RegularLevel level;
    public final ArrayList<Room> rooms;
    public final HashSet connected = new HashSet<>();
    public final HashMap doors = new HashMap<>();

    public DoorWork(RegularLevel level, ArrayList<Room> rooms) {
        this.level = level;
        this.rooms = rooms;
    }

    public final int countPlainRooms() {
        int count = 0;
        for (Room room : rooms) {
            if (room.rank != Integer.MAX_VALUE && !(room instanceof LinkRoom)) {
                count++;
            }
        }
        return count;
    }

    /** Widens an opening along the shared wall around the preferred spot; it must span at least 3 cells. */
    public static boolean tryConnect(Level level, Room room1, Room room2, Room.Door preferred, int mergeNeighbours) {
        Rect overlap = room1.intersect(room2);
        // A shared wall intersects as a line: zero width with positive height is vertical, and the
        // reverse is horizontal. A single touching corner or a real overlap returns false.
        boolean isVerticalWall = overlap.width() == 0 && overlap.height() > 0;
        boolean isHorizontalWall = overlap.height() == 0 && overlap.width() > 0;
        if (!isVerticalWall && !isHorizontalWall) return false;
        int fixedCoord = isVerticalWall ? overlap.left : overlap.top;
        int overlapStart = isVerticalWall ? overlap.top : overlap.left;
        int overlapEnd = isVerticalWall ? overlap.bottom : overlap.right;
        int current;
        if (preferred != null) {
            current = isVerticalWall ? preferred.y : preferred.x;
        } else {
            // With no preferred door, the search starts mid-wall. For example, overlap 3 to 10
            // starts at 6.
            current = (overlapStart + overlapEnd) / 2;
        }
        boolean rightPos = isVerticalWall
                ? canConnectAt(level, room1, room2, new Point(fixedCoord, current), mergeNeighbours)
                : canConnectAt(level, room1, room2, new Point(current, fixedCoord), mergeNeighbours);
        // If the starting cell fails, nothing is widened or painted.
        if (!rightPos) return false;
        int top = current;
        // Extends toward lower coordinates while each next cell passes, never going past
        // overlapStart.
        while (top > overlapStart) {
            Point tryPoint = isVerticalWall ? new Point(fixedCoord, top - 1) : new Point(top - 1, fixedCoord);
            if (canConnectAt(level, room1, room2, tryPoint, mergeNeighbours)) top--;
            else break;
        }
        int bottom = current;
        // The same extension runs toward higher coordinates, never past overlapEnd.
        while (bottom < overlapEnd) {
            Point tryPoint = isVerticalWall ? new Point(fixedCoord, bottom + 1) : new Point(bottom + 1, fixedCoord);
            if (canConnectAt(level, room1, room2, tryPoint, mergeNeighbours)) bottom++;
            else break;
        }
        // The span is inclusive: top 4 and bottom 6 give 3 cells and succeed, while top 5 and
        // bottom 6 give 2 and return false with nothing painted.
        if (bottom - top + 1 >= 3) {
            // The far edges are one past the cell span, so the rect is one cell thick along the
            // wall line and covers top through bottom.
            Rect doorOverlap = isVerticalWall
                    ? new Rect(fixedCoord, top, fixedCoord + 1, bottom + 1)
                    : new Rect(top, fixedCoord, bottom + 1, fixedCoord + 1);
            // Both rooms paint the same area, each told which room lies on the other side.
            room1.paintArea(level, room2, doorOverlap, mergeNeighbours);
            room2.paintArea(level, room1, doorOverlap, mergeNeighbours);
            return true;
        }
        return false;
    }

    public static boolean canConnectAt(Level level, Room room1, Room room2, Point p, int mergeNeighbours) {
        // && short-circuits, so canMerge is reached only when both rooms accept the point.
        if (!room1.acceptsPoint(p)) return false;
        if (!room2.acceptsPoint(p)) return false;
        return room1.canMerge(level, room2, p, mergeNeighbours)
                && room2.canMerge(level, room1, p, mergeNeighbours);
    }
}
