/*
 * Paints terrain with the floor tile, which is 14 on special floors and the current biome's floor
 * otherwise. It then randomly carves inner corners of larger chambers to 0 and clears any trap on
 * them. Next it adds decoration with NeighbourWeight 2. Last, it borders hazardous terrain: a cell
 * of 0 directly above a hazardous cell becomes 1 or 23 by chance. Corners are carved before
 * decoration runs, so the decoration sees the carved map.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.rooms.standard.Chamber;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class Chapter3Painter extends RegularPainter {
    /**
     * True only when the cell holds 0 and none of the room's doors sits on it; null door entries
     * are skipped.
     */
    public static boolean isFreeOfDoors(RegularLevel level, Chamber room, int cell) {
        if (level.map[cell] != 0) return false;
        for (Room.Door door : room.doors.values()) {
            if (door != null && level.indexOf(door) == cell) return false;
        }
        return true;
    }

    @Override
    public final void paint(RegularLevel level, ArrayList<Room> rooms) {
        int depthFloorTile = Level.isSpecialFloor() ? 14 : GateBiome.current().world.floorTile();
        paintTerrain(level, rooms, depthFloorTile);
        for (Room room : rooms) {
            // Only chambers wider and taller than 4 qualify, so area here is always at least 25
            // and the area > 9 test always passes.
            if (!(room instanceof Chamber) || room.width() <= 4 || room.height() <= 4) continue;
            int width = level.width;
            int w = room.width();
            int area = w * room.height();

            // x, y, horizontal step, vertical step for each inner corner
            int[][] corners = new int[][]{
                    {room.left + 1, room.top + 1, -1, -1},
                    {room.right - 1, room.top + 1, 1, -1},
                    {room.left + 1, room.bottom - 1, -1, 1},
                    {room.right - 1, room.bottom - 1, 1, 1}
            };

            for (int[] corner : corners) {
                // Rolled per corner with chance (area - 9) / area. A 5 by 5 room gives 16/25,
                // which is 0.64.
                boolean isLargeRoom = area > 9 && Random.nextFloat() < ((float) area - 9) / area;
                int cornerPos = corner[1] * width + corner[0];
                // nextX and nextY step from the inner corner outward by the corner's signs. For
                // the top-left corner that is one column left and one row up, onto the room's
                // edge.
                int nextX = cornerPos + corner[2];
                int nextY = cornerPos + corner[3] * width;

                if (isLargeRoom) {
                    Chamber caster = (Chamber) room;
                    if (isFreeOfDoors(level, caster, nextX) && isFreeOfDoors(level, caster, nextY)) {
                        // A corner is carved only when both outward neighbours pass isFreeOfDoors,
                        // so a corner beside a door is left as it is.
                        level.map[cornerPos] = 0;
                        level.traps.removeAt(cornerPos);
                    }
                }
            }
        }
        Decor.paintDecor(level, new NeighbourWeight(2));
        int w = level.width;
        int[] map = level.map;
        // Stopping one row early keeps i + w inside the map.
        for (int i = 0; i < level.length - w; i++) {
            if (map[i] != 0 || !Terrain.isHazardous(map[i + w])) continue;
            // Out of 16 rolls, values 0 to 3 give 1 (a 25% chance), 4 gives 23 (1 in 16), and the
            // rest leave the cell as it is.
            int borderChance = Random.nextInt(16);
            if (borderChance < 4) {
                map[i] = 1;
            } else if (borderChance == 4) {
                map[i] = 23;
            }
        }
    }
}
