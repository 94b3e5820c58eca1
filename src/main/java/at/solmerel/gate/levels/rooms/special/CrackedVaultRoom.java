/*
 * Paints a room closed by a WALL-type door, whose cell is recorded in level.features.vaultCells.
 * The center holds a chest with a random item, and random inner cells get gold piles, a potion in
 * a skeleton heap and, in mineable worlds, OreVein mobs. A Pickaxe is added to the level half the
 * time. The mineable check also chooses the interior fill.
 */
package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.mobs.gate.objects.OreVein;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.quest.Pickaxe;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.painters.Painter;
import at.solmerel.gate.utils.Point;
import at.solmerel.gate.utils.Random;

public class CrackedVaultRoom extends FeatureRoom {

    {
        setLimits(6, 8, 6, 8);
    }

    @Override
    public final void paint(RegularLevel level) {
        final boolean hasOre = GateBiome.current().world.isMineable();

        Painter.fill(level, this, 0);
        // The interior is 7 when the current world is mineable, else 6.
        Painter.fillRegion(level, this, 1, hasOre ? 7 : 6);

        Point c = getCenter();

        Generator.Category[] cats = new Generator.Category[]{
                Generator.Category.WEAPON,
                Generator.Category.SCROLL,
                Generator.Category.WAND,
                Generator.Category.ARMOR,
                Generator.Category.BRACELET
        };
        Item center = Generator.random(cats[Random.nextInt(cats.length)]);
        // An upgradable item below level 1 is rerolled with random().
        if (center.isUpgradable() && center.level() < 1) {
            center.random();
        }
        level.drop(level.indexOf(c), center).type = Heap.Type.CHEST;

        // The bound is redrawn on every pass: i 0 and 1 always run, i 2 runs when that draw gives
        // 3, and i 3 never runs, so two or three tries are made.
        for (int i = 0; i < Random.nextInt(2) + 2; i++) {
            int position = level.indexOf(randomInnerPoint(1));
            // A cell that already holds a heap is skipped rather than redrawn, so fewer piles can
            // appear.
            if (level.heaps.get(position) == null) {
                int min = Random.nextIntRange(30, 60);
                // The base from nextIntRange(30, 60) gets ten per depth added; a base of 45 at
                // depth 4 gives 85.
                int amount = min + Run.instance.depth * 10;
                level.drop(position, new Gold(amount));
            }
        }

        int potPos = level.indexOf(randomInnerPoint(1));
        if (level.heaps.get(potPos) == null) {
            level.drop(potPos, Generator.random(Generator.Category.POTION)).type = Heap.Type.SKELETON;
        }

        if (hasOre) {
            final int oreVeins = 2;
            for (int i = 0; i < oreVeins; i++) {
                int position = level.indexOf(randomInnerPoint(1));
                // A vein needs a cell with neither a heap nor a mob, so anywhere from zero to two
                // appear.
                if (level.heaps.get(position) == null && level.mobs.mobAt(position) == null) {
                    OreVein vein = new OreVein();
                    vein.placeAt(position);
                    level.mobs.add(vein);
                }
            }
        }

        if (Random.nextInt(2) == 0) {
            level.addItem(new Pickaxe());
        }

        // The door is painted before findDoor is read, and its cell index is then recorded.
        paintDoor(Door.Type.WALL);
        level.features.vaultCells.add(level.indexOf(findDoor()));
    }
}
