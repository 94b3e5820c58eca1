/*
 * Fills a new floor with its items and picks its feeling. addSupplies adds food, then paces
 * strength potions, upgrade scrolls and enchanting powder over each biome cycle using the
 * Gate.LimitedDrops counters. It then adds seed-fixed extras and, in a game mode, a hashed reward.
 * Every paced drop increments its counter, and later floors read those counts to decide what is
 * still owed. rollFeeling uses the world's odds or a fallback roll, and both paths are filtered
 * through isFeelingAllowed.
 */
package at.solmerel.gate.levels;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.GateSettings;
import at.solmerel.gate.Run;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.food.SupplyRation;
import at.solmerel.gate.items.potions.PotionOfAwakening;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfStrength;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.stones.EnchantingPowder;
import at.solmerel.gate.items.stones.StoneOfBlink;
import at.solmerel.gate.items.stones.StoneOfDeepSleep;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.levels.biomes.worlds.VolcanoWorld;
import at.solmerel.gate.levels.biomes.worlds.World;
import at.solmerel.gate.utils.Random;

final class Provisions {

    private Provisions() {}

    public static void addSupplies(Level level) {
        level.addItem(Generator.random(Generator.Category.FOOD));
        // The extra food chance is threatScale minus 0.65. For example, threatScale 1.0 gives a
        // 0.35 chance, and 0.65 or less never adds one.
        float extraChance = GateProfile.profileFor(Run.instance.gameMode).threatScale - 0.65f;
        if (Random.nextFloat() < extraChance) {
            level.addItem(Generator.random(Generator.Category.FOOD));
        }

        {
            int effectiveDepth = Run.instance.depth;
            int cycleLen = Gate.biomeLength();
            int drops;
            if (!GateSettings.isRankedRun() && !GateSettings.isARankRun()) {
                // Two potions are due per completed cycle, so count minus drops is how many this
                // cycle has already given.
                int chapters = effectiveDepth / cycleLen;
                drops = chapters * 2;
                boolean spawn = false;

                int quota = 2;
                // Only a cycle that has given fewer than 2 potions can spawn one.
                if (Gate.LimitedDrops.STRENGTH_POTIONS.count() - drops < quota) {
                    int floor = effectiveDepth % cycleLen;
                    int half = cycleLen / 2;
                    int late = floor / 2;

                    // For cycleLen 4 with none given yet: floor 1 has p 2, dropped to 1 half the
                    // time, and spawns only on that roll. Floor 2 has p 1 and always spawns. Floor
                    // 0 has p 2 and can never spawn.
                    int p = half - late;
                    if (floor % half == 1
                            && cycleLen == 4
                            && Random.nextInt(2) == 0) {
                        p--;
                    }
                    spawn = p < quota - (Gate.LimitedDrops.STRENGTH_POTIONS.count() - drops);
                }

                if (spawn) {
                    level.addItem(new PotionOfStrength());
                    Gate.LimitedDrops.STRENGTH_POTIONS.increment();
                }
            } else {
                // The division runs first. Count 0 gives depths 2 and 4, and count 2 with cycleLen
                // 5 gives depths 7 and 9.
                drops = Gate.LimitedDrops.STRENGTH_POTIONS.count() / 2 * cycleLen;
                if (effectiveDepth == drops + 2 || effectiveDepth == drops + 4) {
                    level.addItem(new PotionOfStrength());
                    Gate.LimitedDrops.STRENGTH_POTIONS.increment();
                }
            }
        }

        {
            int effectiveDepth = Run.instance.depth;
            int cycleLen = Gate.biomeLength();
            int total;
            // Scrolls per cycle depend on the run type and mode, with 3 by default.
            if (GateSettings.isRankedRun())
                total = 6;
            else if (GateSettings.isARankRun())
                total = 4;
            else if (Run.instance.gameMode == Gate.GameMode.BRANK)
                total = 4;
            else if (Run.instance.gameMode == Gate.GameMode.CRANK
                    || Run.instance.gameMode == Gate.GameMode.DRANK)
                total = 3;
            else if (Run.instance.gameMode == Gate.GameMode.ERANK)
                total = 2;
            else
                total = 3;

            int chapters = effectiveDepth / cycleLen;
            int drops = chapters * total;
            int quota = total;
            int count = Gate.LimitedDrops.UPGRADE_SCROLLS.count();
            // This is the number of scrolls still owed in this cycle.
            int remaining = quota - (count - drops);
            if (remaining > 0) {
                int offset = effectiveDepth % cycleLen;
                int numChapters = Math.max(1, cycleLen - offset);
                // Scrolls beyond the floors left in the cycle are forced onto this floor. For
                // example, with offset 2, numChapters is 3, so nothing is forced, and a
                // nextInt(3) roll below 2 adds one.
                int numFutureChapters = Math.max(0, remaining - numChapters);
                // remaining minus numFutureChapters is at most numChapters, so when remaining
                // reaches numChapters the roll always adds one. For example, remaining 4 with 3
                // floors left gives 2 scrolls.
                if (Random.nextInt(numChapters) < remaining - numFutureChapters) {
                    numFutureChapters++;
                }
                for (int i = 0; i < numFutureChapters; i++) {
                    level.addItem(new ScrollOfUpgrade());
                    Gate.LimitedDrops.UPGRADE_SCROLLS.increment();
                }
            }
        }

        {
            int effectiveDepth = Run.instance.depth;
            int cycleLen = Gate.biomeLength();
            int drops = effectiveDepth / cycleLen;
            int quota = 1;
            // At most one powder is due per cycle.
            int q = quota - (Gate.LimitedDrops.ARCANE_STYLI.count() - drops);
            if (q > 0) {
                int n = cycleLen - (effectiveDepth % cycleLen);
                // The chance is q out of the floors left in the cycle, so the last floor of a
                // cycle is certain when one is still owed.
                if (Random.nextInt(n) < q) {
                    level.addItem(new EnchantingPowder());
                    Gate.LimitedDrops.ARCANE_STYLI.increment();
                }
            }
        }

        {
            int cycleLen = Gate.biomeLength();
            long seed = Run.instance.seed;
            // Picks a cycle from 1 to 3 and a floor from 1 to cycleLen-1 for an extra powder. For
            // seed 47 and cycleLen 5 this gives 2*5+4, depth 14.
            int cycleRand = Math.floorMod(seed / 10, 3) + 1;
            int depthRand = 1 + Math.floorMod(seed, Math.max(1, cycleLen - 1));
            if (Run.instance.depth == cycleRand * cycleLen + depthRand) {
                level.addItem(new EnchantingPowder());
            }

            // tirst is 1 to 3. Seed 47 puts the StoneOfBlink on depth 3.
            long tirst = Math.floorMod(seed, 3) + 1;
            if (Run.instance.depth == tirst) {
                level.addItem(new StoneOfBlink());
            }
        }


        int depth = Run.instance.depth;

        boolean gateMode = (Run.instance.gameMode != null);

        // The hashed reward below applies only in a game mode, from depth 2, and never on
        // checkpoint floors.
        if (!gateMode || depth <= 1 || Gate.isCheckpointFloor(depth)) return;

        int chance = GateProfile.hashIndex(100,
                Run.instance.seed ^ ((long) depth << 17) ^ 0x51ed2705L,
                Run.instance.gameMode);
        // Hash values at or above the mode's lootCap skip the reward.
        if (chance >= GateProfile.profileFor(Run.instance.gameMode).lootCap) return;

        int pick = GateProfile.hashIndex(7,
                Run.instance.seed ^ ((long) depth << 29) ^ 0xC0FFEE1234L,
                Run.instance.gameMode);

        // Pick values 0 to 5 map to the listed items, and any other value gives a SupplyRation.
        Item reward;
        switch (pick) {
            case 0: reward = new PotionOfHealing();      break;
            case 1: reward = new PotionOfAwakening();    break;
            case 2: reward = new ScrollOfIdentify();     break;
            case 3: reward = new ScrollOfMagicMapping(); break;
            case 4: reward = new StoneOfBlink();         break;
            case 5: reward = new StoneOfDeepSleep();     break;
            default: reward = new SupplyRation();        break;
        }

        level.addItem(reward);
    }

    /**
     * The feeling at ordinal 1 needs a deep dungeon. Ordinal 2 needs a world that is not a
     * VolcanoWorld with drop chance at least 0.6. Ordinal 3 needs mapDepth(10) to return 10 and
     * difficulty at least 0.6. Every other feeling is allowed.
     */
    public static boolean isFeelingAllowed(Level.Feeling feeling) {
        World world = GateBiome.current().world;
        // feelings are matched by their declaration order in Level.Feeling
        switch (feeling.ordinal()) {
            case 1:
                return Level.isDeepDungeon();
            case 2:
                return !(world instanceof VolcanoWorld)
                        && world.getDropChance() >= 0.6f;
            case 3:
                return world.mapDepth(10) == 10
                        && world.getDifficultyScale() >= 0.6f;
        }
        return true;
    }

    public static void rollFeeling(Level level) {
        // Depths below 2 keep whatever feeling the level already has.
        if (Run.instance.depth < 2) return;
        Gate.currentBiome();
        GateBiome biome = Gate.biomeFor(Run.instance.depth);

        Level.Feeling rolled = null;

        int noFeelingFloor = Run.instance.depth;
        boolean allowFeeling = noFeelingFloor > 1
                && !Gate.isCheckpointFloor(noFeelingFloor);
        // Checkpoint floors skip the world odds and go straight to the fallback roll below.
        if (allowFeeling) {
            int roll = Random.nextInt(100);
            World.FeelingOdds odds =
                    biome.world.getFeelingOdds();
            if (odds != null) {
                // The first entry whose weight exceeds the roll wins. For example, weights 10 and
                // 25 with roll 17 pick the second feeling.
                for (int i = 0; i < odds.weights.size(); i++) {
                    if (roll < (Integer) odds.weights.get(i)) {
                        rolled = (Level.Feeling) odds.feelings.get(i);
                        break;
                    }
                }
            }
        }

        // A rolled feeling that is not allowed falls through to the fallback roll.
        if (rolled != null && isFeelingAllowed(rolled)) {
            level.feeling = rolled;
        } else {
            // Each of the seven feelings has a 1 in 14 chance, and the other seven outcomes give
            // NONE.
            switch (Random.nextInt(14)) {
                case 0:
                    level.feeling = Level.Feeling.CHASM;
                    break;
                case 1:
                    level.feeling = Level.Feeling.WATER;
                    break;
                case 2:
                    level.feeling = Level.Feeling.GRASS;
                    break;
                case 3:
                    level.feeling = Level.Feeling.DARK;
                    break;
                case 4:
                    level.feeling = Level.Feeling.LARGE;
                    break;
                case 5:
                    level.feeling = Level.Feeling.TRAPS;
                    break;
                case 6:
                    level.feeling = Level.Feeling.SECRETS;
                    break;
                default:
                    level.feeling = Level.Feeling.NONE;
            }

            // The fallback result is filtered too, and NONE replaces a disallowed one.
            if (!isFeelingAllowed(level.feeling)) {
                level.feeling = Level.Feeling.NONE;
            }
        }

        // A LARGE floor gets one extra food item.
        if (level.feeling == Level.Feeling.LARGE) {
            level.addItem(Generator.random(Generator.Category.FOOD));
        }
    }
}
