/*
 * paint lays out an altar room: a walled floor, a path from the entrance toward the center, a 3x3
 * block around the altar cell, a locked door, and an IronKey added to the level. It then records
 * altarCell and registers the room in level.altars. onPlaced drops an identified weapon on that
 * cell, so it does nothing until paint has set altarCell.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.LootDeck;
import at.solmerel.gate.items.keys.IronKey;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Place;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class AltarRoom extends FeatureRoom {

    public transient int altarCell = -1;

    @Override
    public final Place getPlace() {
        return Place.ALTAR;
    }

    @Override
    public final void onPlaced(Level level) {
        // altarCell stays -1 until paint records the center cell.
        if (altarCell < 0) return;

        // A separate random stream is pushed and loot mode forced to 1; finally restores both even
        // if generation throws.
        Random.pushStream();
        LootDeck deck = Run.instance.lootDeck;
        int mode = deck.lootMode;
        deck.lootMode = 1;
        try {
            Weapon wep = null;
            // When Generator.chance() passes, a weapon one world level deeper is tried first; if
            // that yields null, or the chance fails, the second overload supplies one.
            if (Generator.chance()) {
                final int levelIncrement = 1;
                wep = Generator.randomWeapon(Gate.worldIndex() + levelIncrement, 1);
            }
            if (wep == null) {
                wep = Generator.randomWeapon(Gate.worldIndex() + 1, false);
            }
            // Only unidentified weapons are randomized and given an imbuement when they lack one;
            // every weapon is then marked identified and level-known.
            if (!wep.identified) {
                wep.random();
                if (!wep.hasImbuement())
                    wep.imbue(Weapon.Imbuement.random());
            }
            wep.identified = true;
            wep.levelKnown = true;
            level.drop(altarCell, wep);
        } finally {
            Run.instance.lootDeck.lootMode = mode;
            Random.popStream();
        }
    }

    @Override
    public final void paint(RegularLevel level) {
        Painter.fill(level, this, 0);
        // The interior is 11 when the next depth is a checkpoint floor, else 14.
        Painter.fillRegion(level, this, 1, Gate.isCheckpointFloor(Run.instance.depth + 1)
                ? 11 : 14);
        Point c = getCenter();
        Door entrance = findDoor();
        Point exit;
        int midLen;

        // midLen is the door's distance to the center across the room; a door at x 2 with center x
        // 8 gives 6, so drawPath runs 4 cells.
        boolean onVert = isOnVerticalEdge(entrance);
        if (onVert) {
            midLen = Math.abs(entrance.x - c.x);
        } else {
            midLen = Math.abs(entrance.y - c.y);
        }
        exit = Painter.drawPath(level, this, entrance, midLen - 2, 6);

        Point t = new Point(exit.x, exit.y);
        // From the path's end, walks along the other axis one cell at a time, painting 6 until it
        // lines up with the center.
        while (onVert ? t.y != c.y : t.x != c.x) {
            Painter.set(level, t.x, t.y, 6);
            if (onVert) {
                t.y += Integer.signum(c.y - t.y);
            } else {
                t.x += Integer.signum(c.x - t.x);
            }
        }
        Painter.fillRect(level, c.x-1, c.y-1, 3, 3, 28);
        Painter.set(level, c.x, c.y, 25);

        // Storing the cell here is what later lets onPlaced drop the weapon.
        altarCell = level.indexOf(c.x, c.y);
        level.altars.add(this);

        // Locks the door after the layout, and adds an IronKey for the current depth to the level.
        paintDoor(Door.Type.LOCKED);
        level.addItem(new IronKey(Run.instance.depth));
    }
}
