/*
 * Adds decoration with NeighbourWeight 3, then randomly turns cells of 0 into 1 above any cell
 * that is neither floor nor solid. The chance rises with depth within the run.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class Chapter4Painter extends RegularPainter {
    @Override
    public final void paint(RegularLevel level, ArrayList<Room> rooms) {
        Decor.paintDecor(level, new NeighbourWeight(3));
        int width = level.width;
        int[] map = level.map;
        // The denominator shrinks as depth grows. With biomeLength 5 at depth 17 it is 1 + 20 - 17
        // = 4, which gives a 1 in 4 chance.
        int denominator = 1 + 4 * Gate.biomeLength() - Run.instance.depth;
        // Stopping one row early keeps i + width inside the map.
        for (int i = 0; i < level.length - width; i++) {
            if (map[i] == 0) {
                int below = map[i + width];
                if (!Terrain.isFloor(below) && !Terrain.isSolid(below) && Random.nextInt(denominator) == 0) {
                    map[i] = 1;
                }
            }
        }
    }
}
