/*
 * Static helpers that change the terrain of a door cell on the current level and redraw that map
 * tile. openDoor always writes 16 to the cell, and only when the cell is visible does it refresh
 * vision and play the door sound. openVacantDoor writes 15, but it first bails out if a heap lies
 * on the cell or too many characters stand there, and it refreshes vision when the cell is
 * visible.
 */
package at.solmerel.gate.levels.features;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;

public final class Door {
    private Door() {
    }

    public static void openDoor(int cell) {
        Level level = Run.instance.level;
        Level.set(cell, 16);
        GameScene.updateMap(cell);
        if (level.visible[cell]) {
            Gate.refreshVision();
            Sample.INSTANCE.playDefault(Assets.Sounds.doorOpenSound);
        }
    }

    public static void openVacantDoor(int cell) {
        boolean visible;
        Level level = Run.instance.level;
        if(level.heaps.get(cell) != null) return;
        ArrayList<Char> mobs = Actor.getChars();
        int occupied = 0;
        for (Char mob : mobs) {
            if (mob.pos == cell) occupied++;
        }
        // One character on the cell still lets the door change; only two or more standing there
        // block it.
        if (occupied > 1) return;
        Level.set(cell, 15);
        GameScene.updateMap(cell);
        visible = level.visible[cell];
        if (visible) {
            Gate.refreshVision();
        }
    }
}
