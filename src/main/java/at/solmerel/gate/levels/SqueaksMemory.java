/*
 * Spawns one GiantRat at a random cell the hero has already visited. Candidate cells must have map
 * value 5, be passable, not avoided and not occupied. They must not be the entrance or exit, must
 * be at least 8 distance units from the entrance, and must hold no heap, blob, trap or mob.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.actors.mobs.gate.creatures.GiantRat;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

public final class SqueaksMemory {

    private SqueaksMemory() {
    }

    public static void spawnGiantRat(RegularLevel level) {
        boolean[] seen = level.visited;
        ArrayList<Integer> spots = new ArrayList<>();
        for (int i = 0; i < level.length; i++) {
            if (seen[i]
                    && level.map[i] == 5
                    && level.passable[i]
                    && !level.avoid[i]
                    && !level.occupied[i]
                    && i != level.entrance() && i != level.exit()
                    && level.distance(level.entrance(), i) >= 8
                    && level.heaps.get(i) == null
                    && level.blobs.get(i) == null
                    && level.traps.get(i) == null
                    && level.mobs.mobAt(i) == null) {
                spots.add(i);
            }
        }
        // With no qualifying cell the method returns and nothing spawns.
        if (spots.isEmpty()) {
            return;
        }

        GiantRat rat = new GiantRat();
        rat.remembersTarget = true;
        // The rat is set to 1 hp and 1 max hp, and it keeps its target.
        rat.hp = 1;
        rat.maxHp = 1;
        rat.placeAt(Random.pickRandom(spots));
        level.mobs.add(rat);
    }
}
