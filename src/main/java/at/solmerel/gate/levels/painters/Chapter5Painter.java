/*
 * Adds decoration with NeighbourWeight 4 and scatters 1 over cells of 0 with a 1 in 20 chance. It
 * paints the terrain only afterwards, using floor tile 14 on special floors or the biome's floor
 * otherwise.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class Chapter5Painter extends RegularPainter {
    @Override
    public final void paint(RegularLevel level, ArrayList<Room> rooms) {
        Decor.paintDecor(level, new NeighbourWeight(4));
        int width = level.width;
        int[] map = level.map;
        // Skipping the first row plus one cell keeps i - 1 and i - width inside the map.
        for (int i = width + 1; i < level.length - width - 1; i++) {
            // The scan runs left to right and top to bottom, so each new 1 blocks the cell to its
            // right and the cell below it; no two placed cells end up side by side or stacked.
            if (map[i] == 0 && map[i - 1] != 1 && map[i - width] != 1) {
                if (Random.nextInt(20) == 0) {
                    map[i] = 1;
                }
            }
        }
        int depthFloorTile = Level.isSpecialFloor() ? 14 : GateBiome.current().world.floorTile();
        paintTerrain(level, rooms, depthFloorTile);
    }
}
