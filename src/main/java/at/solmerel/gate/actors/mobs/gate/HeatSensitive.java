package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.creatures.FrozenIceElf;
import at.solmerel.gate.grid.Sightline;

import java.util.ArrayList;

/** Creatures that wake up when heat reaches them. */
public interface HeatSensitive {

    /** Wakes every lurking heat-sensitive creature within 4 cells that has a clear line to the given cell. */
    static void thawNear(int pos) {
        if (Run.instance.level == null) return;
        // Loops over a copy, so reveal can change the mob list without disturbing this loop.
        for (Mob m : new ArrayList<>(Run.instance.level.mobs)) {
            if (m instanceof HeatSensitive && m.isAlive()) {
                FrozenIceElf stasis =
                        (FrozenIceElf) (HeatSensitive) m;
                // Needs a distance of 4 or less and a sightline of range 5 that reaches the cell
                // itself.
                if (stasis.lurking
                        && Run.instance.level.distance(stasis.pos, pos) <= 4
                        && new Sightline(stasis.pos, pos, 5).visibleTarget == pos) {
                    stasis.reveal();
                }
            }
        }
    }
}
