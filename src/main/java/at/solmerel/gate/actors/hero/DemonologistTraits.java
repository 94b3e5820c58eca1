/*
 * Scans the current level's mobs on each call into a new list, keeping only alive Minion instances
 * with FRIEND alignment. With no level loaded, the list is empty.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.minions.Minion;
import at.solmerel.gate.levels.Level;

import java.util.ArrayList;

/**
 * Living friendly minions on the current level.
 */
public class DemonologistTraits {
    public static ArrayList<Minion> getFriendlyMinions() {
        ArrayList<Minion> minions = new ArrayList<>();
        Level level = Run.instance.level;
        if (level != null) {
            for (Mob m : level.mobs) {
                if (m instanceof Minion && m.alignment == Char.Alignment.FRIEND && ((Char) m).isAlive()) {
                    minions.add((Minion) m);
                }
            }
        }
        return minions;
    }
}
