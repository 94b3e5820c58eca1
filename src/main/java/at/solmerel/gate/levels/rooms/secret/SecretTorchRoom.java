/*
 * Paints a hidden room whose floor is randomly seeded with dart traps, except around the cell just
 * inside the door. A Brazier stands on that inner cell, and one wand, armor or bracelet item is
 * dropped at the center. After painting, every interior cell index is stored in trapCells.
 */
package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.actors.mobs.gate.objects.Brazier;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.levels.traps.DartTrap;
import at.solmerel.gate.levels.traps.PoisonDartTrap;
import at.solmerel.gate.levels.traps.WornDartTrap;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public class SecretTorchRoom extends HiddenRoom {

    /**
     * Holds all interior cell indexes, trapped or not, in the scan's column-by-column order; it
     * stays empty until paint runs.
     */
    public int[] trapCells;

    {
        setMinSizes(6, 6);
        trapCells = new int[]{};
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        paintDoor(Room.Door.Type.HIDDEN);

        Point doorPos = findDoor();
        // Steps one cell inward from the door: a door on the left wall gives dx = 1, on the right
        // wall dx = -1, and otherwise 0; dy works the same way for top and bottom.
        int dx = doorPos.x == left ? 1 : (doorPos.x == right ? -1 : 0);
        int dy = doorPos.y == top ? 1 : (doorPos.y == bottom ? -1 : 0);

        int donePlace = level.indexOf(doorPos.x + dx, doorPos.y + dy);
        ArrayList<Integer> cells = new ArrayList<>();

        for (int i = left + 1; i < right; i++) {
            for (int j = top + 1; j < bottom; j++) {
                int curPos = level.indexOf(i, j);
                cells.add(curPos);
                // Traps are placed only at distance greater than 1 from donePlace, which leaves
                // the Brazier cell and its neighbours clear.
                if (curPos != donePlace && level.distance(curPos, donePlace) > 1) {
                    // nextInt(3) != 0 traps a cell with chance 2/3; the kind is then split evenly
                    // between poison and worn darts.
                    if (Random.nextInt(3) != 0) {
                        DartTrap trap = Random.nextInt(2) == 0 ? new PoisonDartTrap() : new WornDartTrap();
                        // A trap starts visible only when it cannot be hidden.
                        trap.visible = !trap.canBeHidden;
                        GameScene.add(trap.sprite);
                        level.placeTrap(trap, curPos);
                        // Map value 37 is written after placeTrap, so it replaces whatever terrain
                        // placeTrap left in the cell.
                        level.map[curPos] = 37;
                    }
                }
            }
        }

        Brazier br = new Brazier();
        br.placeAt(donePlace);
        level.mobs.add(br);

        Point centerPos = getCenter();
        Generator.Category[] cats = new Generator.Category[]{
                Generator.Category.WAND,
                Generator.Category.ARMOR,
                Generator.Category.BRACELET
        };
        level.drop(level.indexOf(centerPos),
                Generator.random(cats[Random.nextInt(cats.length)]));

        trapCells = new int[cells.size()];
        for (int i = 0; i < trapCells.length; i++) {
            trapCells[i] = cells.get(i);
        }
    }
}
