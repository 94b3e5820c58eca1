/*
 * Adds decoration with NeighbourWeight 1, then scans the map row by row and randomly turns cells
 * of value 0 into 1 where the cell below holds 5 or 6.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class Chapter2Painter extends RegularPainter {
    @Override
    public final void paint(RegularLevel level, ArrayList<Room> rooms) {
        Decor.paintDecor(level, new NeighbourWeight(1));
        int width = level.width;
        int[] map = level.map;
        // The first row has no row above it, so only the cell below is checked, with a 1 in 6
        // chance.
        for (int i = 0; i < width; i++) {
            if (map[i] == 0) {
                int below = map[i + width];
                if ((below == 5 || below == 6) && Random.nextInt(6) == 0) map[i] = 1;
            }
        }
        // Later rows also need the cell above to be 0, and get a 1 in 3 chance. Stopping one row
        // early keeps i + width inside the map.
        for (int i = width; i < level.length - width; i++) {
            if (map[i] == 0 && map[i - width] == 0) {
                int below = map[i + width];
                if ((below == 5 || below == 6) && Random.nextInt(3) == 0) map[i] = 1;
            }
        }
    }
}
