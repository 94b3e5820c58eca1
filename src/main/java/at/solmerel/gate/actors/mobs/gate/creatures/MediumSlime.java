/*
 * Soft gate-slime immune to frost and chill that, on death, spawns up to two SmallSlime children
 * on free cells around where it died. spawnSplits is static and takes the child class, so other
 * slimes can reuse the same placement logic.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.Random;

/** Gate-slime that splits into small slimes on death. */
public class MediumSlime extends GateCreature {

    {
        properties.add(Property.SOFT);
        hpScale = 0.8f;
        damageScale = 0.8f;
        immunities.add(Frost.class);
        immunities.add(Chill.class);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "slime_medium";
    }

    @Override
    public final void die(Object cause) {
        super.die(cause);
        // Splitting happens after the base death handling, at the slime's last position.
        spawnSplits(pos, SmallSlime.class);
    }

    /** Shared split logic for medium and small gate-slimes. */
    public static void spawnSplits(int center, Class<?> childClass) {
        // With no level loaded, nothing is spawned.
        if (Run.instance.level == null) return;
        // Two attempts, each placing at most one child; an attempt that finds no free cell stops
        // the loop, so zero or one child is also possible.
        for (int attempt = 0; attempt < 2; attempt++) {
            int best = -1;
            for (int d : Nav.neighbourOffsetsWithSelf) {
                int c = center + d;
                if (c < 0 || c >= Run.instance.level.length) continue;
                if (!Run.instance.level.passable[c] || Run.instance.level.solid[c]) continue;
                if (Turns.occupancy.getAt(c) != null) continue;
                // The first valid cell is taken and each later one replaces it on a coin flip,
                // which favours later cells: with candidates A, B and C, C wins half the time and
                // A and B a quarter each.
                if (best == -1 || Random.nextInt(2) == 0) best = c;
            }
            if (best == -1) break;
            GateCreature child;
            // Any class other than SmallSlime produces a MediumSlime.
            if (childClass == SmallSlime.class) {
                child = new SmallSlime();
            } else {
                child = new MediumSlime();
            }
            child.placeAt(best);
            // Children start hunting straight away.
            child.mind = child.huntMind;
            GameScene.add(child, 1f);
        }
    }
}
