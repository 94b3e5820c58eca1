/*
 * Paints only decoration, using Decor with NeighbourWeight 0; the rooms list is never read.
 */
package at.solmerel.gate.levels.painters;

import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;

import java.util.ArrayList;

public class Chapter1Painter extends RegularPainter {
    @Override
    public final void paint(RegularLevel level, ArrayList<Room> rooms) {
        Decor.paintDecor(level, new NeighbourWeight(0));
    }
}
