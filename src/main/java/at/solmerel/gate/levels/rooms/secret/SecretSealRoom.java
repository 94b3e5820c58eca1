package at.solmerel.gate.levels.rooms.secret;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.inscriptions.Inscriptions;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.levels.rooms.Room;
import at.solmerel.gate.utils.Random;

/**
 * Hidden room whose door carries a random inscription code. A seal (terrain 26)
 * sits in the centre, and up to two skeleton heaps hold a weapon, wand, armor
 * or ring.
 */
public class SecretSealRoom extends HiddenRoom {

    {
        setMinSizes(7, 7);
    }

    @Override
    public final void paint(RegularLevel level) {
        paintFloorAndWalls(level, 6);
        Room.Door door = this.findDoor();
        door.upgrade(Room.Door.Type.WALL);

        int doorCell = level.indexOf(door.x, door.y);
        int codeLen = Random.nextIntRange(6, 7);
        // The code has 6 or 7 symbols and is keyed by the door cell.
        level.secrets.inscriptions.put(doorCell, Inscriptions.randomCode(codeLen));

        // The centre is computed from the bounds with integer division; left 10, right 16 gives
        // 13.
        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;
        int circleCell = level.indexOf(centerX, centerY);

        Painter.set(level, centerX, centerY, 26);
        // The seal cell is recorded in sealCells here and in guardedCells at the end.
        level.secrets.sealCells.add(circleCell);

        // Up to two skeleton heaps with gear, never on the seal itself.
        for (int i = 0; i < 2; i++) {
            // Both picks are independent and can land on the same cell.
            int cell = level.indexOf(
                    Random.nextIntRange(left + 1, right - 1),
                    Random.nextIntRange(top + 1, bottom - 1));
            // A pick that lands on the seal is dropped, not retried, so fewer than two heaps may
            // appear.
            if (cell != circleCell) {
                Item drop = Generator.random(new Generator.Category[]{
                        Generator.Category.WEAPON,
                        Generator.Category.WAND,
                        Generator.Category.ARMOR,
                        Generator.Category.BRACELET
                }[Random.nextInt(4)]);
                Heap heap = level.drop(cell, drop);
                // The type is set after the drop, on the heap that level.drop returns.
                heap.type = Heap.Type.SKELETON;
            }
        }

        level.secrets.guardedCells.add(circleCell);
    }
}
