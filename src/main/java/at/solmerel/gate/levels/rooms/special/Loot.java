package at.solmerel.gate.levels.rooms.special;

import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.keys.Key;
import at.solmerel.gate.items.potions.PotionOfInvisibility;
import at.solmerel.gate.items.potions.PotionOfLevitation;
import at.solmerel.gate.items.potions.PotionOfLiquidFlame;
import at.solmerel.gate.items.potions.PotionOfPurity;
import at.solmerel.gate.levels.RegularLevel;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.function.Supplier;

public final class Loot {

    private Loot() {
    }

    /**
     * One-in-three chance to upgrade an upgradable item.
     */
    public static void maybeDecay(Item item) {
        // A null item is ignored.
        if (item != null && item.isUpgradable() && Random.nextInt(3) == 0) {
            item.upgrade();
        }
    }

    /**
     * Draws from the supplier, retrying up to 40 times while the result is cursed, then marks the result as
     * uncursed with its curse state known.
     */
    public static Item pickFresh(Supplier supplier) {
        Item item = (Item) supplier.get();
        int tries = 0;
        // At most 41 draws in all: one initial draw plus 40 retries. A result still cursed after
        // that is uncursed below anyway.
        while (tries < 40 && item != null && item.cursed) {
            item = (Item) supplier.get();
            tries++;
        }
        // A null draw stops the retries and is returned unchanged.
        if (item != null) {
            item.cursed = false;
            item.cursedKnown = true;
        }
        return item;
    }

    /**
     * One of four equally likely kinds of item, the last being a pile of gold.
     */
    public static Item randomItem() {
        switch (Random.nextInt(4)) {
            case 0: return Generator.random(Generator.Category.POTION);
            case 1: return Generator.random(Generator.Category.SCROLL);
            case 2: return Generator.random(Generator.Category.FOOD);
            default: Gold g = new Gold(); g.randomizeQuantity(); return g;
        }
    }

    /**
     * Takes an item of the given class from the level's pending items. Keys and some potions are skipped and
     * handed back to the level afterwards. Returns {@code null} if none qualifies.
     */
    public static Item pullItemOfClass(RegularLevel level, Class itemClass) {
        ArrayList<Item> skipped = new ArrayList<>();
        Item picked = null;

        while (picked == null) {
            Item candidate = null;
            // Item.class asks the level for a prize item instead of scanning itemsToSpawn.
            if (itemClass == Item.class) {
                candidate = level.findPrizeItem();
            } else {
                for (Object next : level.itemsToSpawn) {
                    if (itemClass.isInstance(next)) {
                        candidate = (Item) next;
                        // The item is removed before the skip check. That is what lets the loop
                        // advance, because a skipped item is not found again on the next pass.
                        level.itemsToSpawn.remove(candidate);
                        break;
                    }
                }
            }
            // Running out of candidates ends the search and returns null.
            if (candidate == null) break;
            if ((candidate instanceof Key)
                    || (candidate instanceof PotionOfLiquidFlame)
                    || (candidate instanceof PotionOfPurity)
                    || (candidate instanceof PotionOfLevitation)
                    || (candidate instanceof PotionOfInvisibility)) {
                skipped.add(candidate);
                continue;
            }
            picked = candidate;
        }

        // Skipped items go back to the level.
        for (Item s : skipped) {
            // They are re-added only after the search, so none of them can be picked up again
            // during it.
            level.addItem(s);
        }

        return picked;
    }
}
