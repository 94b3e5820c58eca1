/*
 * Paints a hidden hall whose interior is a checkerboard of SummoningTraps. Cells with the same
 * coordinate parity as the entry cell stay free, so a diagonal route from the entry stays open.
 * One random item is then dropped as a SKELETON heap on the far wall, at the first trap-free row
 * found by searching outward from the middle row.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.special.Hall;
import at.solmerel.gate.levels.traps.SummoningTrap;
import at.solmerel.gate.utils.Point;

public class SecretSummoningRoom extends HiddenRoom {

    {
        setLimits(0, 8, 0, 8);
    }

    @Override
    public final void paint(RegularLevel level) {
        Hall hall = createHall(level);
        hall.paintWalls(5);

        //parity of the entry cell
        Point entry = hall.pointAt(0, hall.entryOffset);
        // (x + y) & 1 is 0 or 1; an entry at (3, 4) gives parity 1, so (4, 4) with parity 0 gets a
        // trap and (4, 5) does not.
        int entryParity = (entry.x + entry.y) & 1;

        //summoning traps
        for (int index : hall.interiorCells()) {
            Point p = level.cellToPoint(index);
            if (((p.x + p.y) & 1) != entryParity) {
                hall.placeTrap(index, SummoningTrap.class, false);
            }
        }

        // loot on the far wall, searched outward from the middle
        int col = hall.width - 1;
        for (int step = 0; step < hall.height; step++) {
            // The row alternates around the middle: with halfHeight 3, steps 0, 1, 2, 3, 4 give
            // rows 3, 2, 4, 1, 5.
            int row = hall.halfHeight() + ((step % 2 == 0) ? step / 2 : -(step + 1) / 2);

            // The alternation can step past either end of the hall before the loop ends, and those
            // rows are skipped.
            if (!hall.inBounds(col, row)) {
                continue;
            }

            if (level.traps.get(hall.cellIndex(col, row)) == null) {
                hall.dropHeap(Generator.random(),
                        hall.cellIndex(col, row), Heap.Type.SKELETON).setHauntedIfCursed();
                // Returning after the first drop places a single heap; if every probed row holds a
                // trap, nothing is dropped.
                return;
            }
        }

    }
}
