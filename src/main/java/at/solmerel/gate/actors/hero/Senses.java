/*
 * Searches around the hero for hidden cells and, on passive calls such as Gait.moveHero's after
 * each step, announces nearby secret mechanisms. Cells in the range square, or in a circle under
 * Foresight, are rolled against a chance and revealed on success, while an intentional search also
 * costs time and hunger. Any visible find is logged and interrupts the hero's errand.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Foresight;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.Terrain;
import at.solmerel.gate.levels.secrets.GateSecrets;
import at.solmerel.gate.levels.traps.Trap;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

/**
 * Perception: searching the hero's surroundings for secret mechanisms, doors and traps.
 *
 * <p>Range grows on {@link Foresight}, which reveals every secret in a circle;
 * {@link HeroClass#ROGUE} searches a wider square than other classes.
 */
final class Senses {

    private Senses() {
    }

    /**
     * Scans surroundings for secrets and traps. On {@code intentional = true}, shows the
     * "search" text over the hero, adjusts hunger and spends time.
     *
     * @return whether anything new was discovered
     */
    public static boolean searchSurroundings(Hero hero, boolean intentional) {
        if (!hero.isAlive()) return false;
        Level level = Run.instance.level;

        boolean wide = hero.hasBuff(Foresight.class);
        // Foresight gives 8 for any class, a Rogue without it searches 2 cells out (a 5x5 square),
        // and everyone else 1 (3x3).
        int range = wide ? 8 : (hero.heroClass == HeroClass.ROGUE ? 2 : 1);
        if (!intentional) {
            GateSecrets secrets = level.secrets;
            int pos = hero.pos;
            // only the first newly noticed mechanism is reported
            for (Integer cell : secrets.mechanisms.keySet()) {
                // dormantCells.add returns true only for a cell not yet in the set, so a mechanism
                // already recorded is never announced again.
                if (level.distance(cell, pos) <= 2
                        && level.visible[cell]
                        && secrets.dormantCells.add(cell)) {
                    GLog.info(Messages.get(GateSecrets.class, "mech_draft"));
                    break;
                }
            }
        } else {
            level.secrets.searchSecrets(level, hero.pos);
        }

        int cx = hero.pos % level.width;
        int cy = hero.pos / level.width;
        // Bounds are clamped to the map; e.g. a hero at x=1 with range 2 scans x from 0 to 3.
        int left = Math.max(0, cx - range), right = Math.min(cx + range, level.width - 1), top = Math.max(0, cy - range), bottom = Math.min(cy + range, level.height - 1);

        boolean foundConcrete = false, foundConcreteDoor = false, foundConcreteTrap = false;
        for (int y = top; y <= bottom; y++) {
            int rowOff = y * level.width;
            for (int x = left; x <= right; x++) {
                int cell = rowOff + x;
                if (wide) {
                    // Foresight reveals a circle, not a square.
                    int dx = x - cx, dy = y - cy;
                    // With range 8, dx=6, dy=6 gives 72 > 64 and is skipped, while dx=8, dy=0
                    // gives 64 and is kept; kept cells are marked visited even when not visible.
                    if (dx * dx + dy * dy > range * range) continue;
                    level.visited[cell] = true;
                } else if (!level.visible[cell]) {
                    continue;
                }

                // 0x40: terrain flag for hidden cells
                if ((Terrain.tileFlags[level.map[cell]] & 0x40) != 0) {
                    Trap trap = level.traps.get(cell);
                    float chance;
                    if (wide) {
                        chance = 1f;
                    } else if (trap != null && !trap.canBeHidden) {
                        // Without Foresight, a trap that can never be hidden is never searched for.
                        chance = 0f;
                    } else if (!intentional) {
                        // The passive chance falls with depth: at depth 10 it is 0.36 for map
                        // value 37 and 0.1 for other hidden cells, and the latter reaches 0 at
                        // depth 20.
                        chance = (level.map[cell] == 37)
                                ? 0.4f - Run.instance.depth / 250f
                                : 0.2f - Run.instance.depth / 100f;
                    } else {
                        chance = 1f;
                    }

                    // Nothing is revealed at depth 0 or below, whatever the chance.
                    if (Random.roll() >= chance || Run.instance.depth <= 0) continue;

                    // The type is read before reveal changes the map, since the scene update and
                    // the find flags need the former value.
                    int oldType = level.map[cell];
                    level.reveal(cell);
                    GameScene.revealCell(cell, oldType);
                    ScrollOfMagicMapping.mapCell(cell);

                    // Cells revealed out of sight under Foresight change the map but are not
                    // reported.
                    if (level.visible[cell]) {
                        foundConcreteTrap |= oldType == 37;
                        foundConcreteDoor |= oldType == 2;
                        foundConcrete = true;
                    }
                }
            }
        }

        if (wide) {
            level.visited[hero.pos] = true;
            GameScene.flashRange(hero.pos, range);
        }

        // A deliberate search spends 2 time units and passes -4 to Hunger.satisfy.
        if (intentional) {
            if (hero.sprite != null) {
                hero.sprite.showStatus(0xFFFFFF, Messages.get(Hero.class, "search"), -1);
                hero.sprite.placeAt(hero.pos);
            }
            Hunger h = hero.buff(Hunger.class);
            if (h != null) h.satisfy(-4f);
            hero.spend(2f);
        }

        if (foundConcrete) {
            // Only one message is shown, with a door taking precedence over a trap and a trap over
            // the generic notice; only doors increment the statistics counter.
            if (foundConcreteDoor) {
                Run.instance.statistics.doorsFound++;
                GLog.positive(Messages.get(Hero.class, "found_door"));
            } else if (foundConcreteTrap) {
                GLog.positive(Messages.get(Hero.class, "found_trap"));
            } else {
                GLog.info(Messages.get(Hero.class, "noticed_smth"));
            }
            Sample.INSTANCE.playDefault(Assets.Sounds.secretSound);
            hero.cancelErrand();
        }
        return foundConcrete;
    }
}
