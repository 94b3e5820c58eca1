/*
 * Nest object that idles, spending one turn per act, and releases wasps when hit. While swarmCount
 * is above zero, each damage call uses one swarm and spawns up to two hunting wasps on free,
 * passable neighbour cells. swarmCount is stored and restored under the same bundle key, so the
 * remaining swarms survive a reload.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;

public class WaspNest extends GateObject {
    public int swarmCount;

    {
        healthScale = 0.9f;
        scaleStatsToDepth();
        mind = idleMind;

        swarmCount = 3;
    }

    @Override
    public final void storeInBundle(final Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(swarmCount, "swarms");
    }

    @Override
    public final void damage(final int damage, final Object source) {
        super.damage(damage, source);

        if (swarmCount > 0) {
            // The swarm is spent before any cell is checked, so a fully blocked nest still loses
            // one. Starting at 3, the first three hits each release a swarm.
            swarmCount--;
            for (int w = 0; w < 2; w++) {
                // First free, passable neighbour cell
                int spawnCell = -1;
                for (final int offset : Nav.neighbourOffsets) {
                    if (Run.instance.level.passable[pos + offset] && Turns.occupancy.getAt(pos + offset) == null) {
                        spawnCell = pos + offset;
                        break;
                    }
                }

                // Returning ends the whole spawn, so if the first wasp takes the last free cell,
                // no second wasp is made.
                if (spawnCell == -1) return;

                final Wasp wasp = new Wasp();
                wasp.placeAt(spawnCell);
                wasp.mind = wasp.huntMind;

                GameScene.add(wasp);
            }
        }
    }

    @Override
    public final boolean act() {
        spend(1f);
        return true;
    }

    @Override
    public final int getKindId() {
        return 4;
    }

    @Override
    public final void restoreFromBundle(final Bundle bundle) {
        super.restoreFromBundle(bundle);

        swarmCount = bundle.getInt("swarms");
    }
}
