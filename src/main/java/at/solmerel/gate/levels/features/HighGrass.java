/*
 * Holds a static highlight flag and a berry counter buff that starts paused.
 */
package at.solmerel.gate.levels.features;

import at.solmerel.gate.actors.buffs.CounterBuff;

public final class HighGrass {
    private HighGrass() {
    }

    public static boolean highlighted = false;

    public static class BerriesFound extends CounterBuff {
        {
            paused = true;
        }
    }
}
