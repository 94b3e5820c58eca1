/*
 * Paints a grove: a 5x5 ring of edge terrain with a gap on its lower side, a 3x3 core, and a tree
 * cell at the center. A spirit fruit is dropped inside the ring, and a boosted idle guardian is
 * placed just outside it. The edge terrain depends on the biome, and the core switches to the
 * room's floor terrain when the world's depth-10 terrain matches the edge.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.RockGolem;
import at.solmerel.gate.items.food.SpiritFruit;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.World;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;

public class SpiritTreeRoom extends FeatureRoom {

    {
        set(9, 0, 9, 0);
    }

    @Override
    public final void paint(RegularLevel level) {
        int edge;
        GateBiome biome = GateBiome.current();
        // Volcano and frost biomes use their world's wall terrain for the ring; all other biomes
        // use terrain 13.
        if (!biome.isVolcano() && !biome.isFrost()) {
            edge = 13;
        } else {
            edge = biome.world.wallTerrain();
        }

        World world = GateBiome.current().world;
        int innerTerrain = 10;
        boolean capMatchesEdge = world.mapDepth(10) == edge;
        paintFloorAndWalls(level, capMatchesEdge ? 5 : innerTerrain);

        upgradeDoors();

        int centerX = (left + right) / 2;
        int centerY = (top + bottom) / 2;

        for (int x = centerX - 2; x <= centerX + 2; x++) {
            for (int y = centerY - 2; y <= centerY + 2; y++) {
                // Chebyshev distance 2 marks exactly the outer ring of the 5x5 square around the
                // center.
                int dist = Math.max(Math.abs(x - centerX), Math.abs(y - centerY));
                if (dist == 2) {
                    Painter.set(level, x, y, edge);
                }
            }
        }

        // Opens the ring's lower middle cell so the core can be reached.
        Painter.set(level, centerX, centerY + 2, 6);

        for (int x = centerX - 1; x <= centerX + 1; x++) {
            for (int y = centerY - 1; y <= centerY + 1; y++)
                Painter.set(level, x, y, capMatchesEdge ? 5 : 11);
        }
        Painter.set(level, centerX, centerY, 32);

        SpiritFruit fruit = new SpiritFruit();
        // The fruit lies one row below the center, inside the core.
        level.drop((centerY + 1) * level.width + centerX, fruit);

        ArrayList<Class<?>> mobs = GateBiome.current().spawnList(Run.instance.depth + 4);
        Mob boss;
        // Falls back to a moss golem when the spawn list for depth + 4 is empty or reflection
        // returns null.
        if (mobs.isEmpty()) {
            boss = new RockGolem.MossGolem();
        } else {
            boss = (Mob) Reflection.newInstance((Class<?>) Random.pickRandom(mobs));
        }
        if (boss == null) {
            boss = new RockGolem.MossGolem();
        }
        // Scales health by 2.5, rounded. For example, 20 max HP becomes 50.
        boss.hp = boss.maxHp = Math.round(boss.maxHp * 2.5f);
        boss.mind = boss.idleMind;

        // Places the guardian one row below the ring gap and one column right of it.
        boss.placeAt((centerY + 3) * level.width + centerX + 1);
        level.mobs.add(boss);
        boss.spiritBeast = true;
    }

}
