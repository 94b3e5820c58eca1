/*
 * An ore ingot that comes in one of four kinds, each with its own image id and unit price. Its
 * value scales with stack size, and only ingots of the same kind count as similar. randomIngot
 * picks the kind from how deep the current run is, with some randomness, and ties the image to
 * that kind. The kind is saved to and read back from a bundle, and the image is rebuilt from it on
 * restore.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import unnamed.StringConcat;

public class OreIngot extends Item {
    public static final int[] ids = new int[]{543, 544, 545, 546};
    public static final int[] prices = new int[]{25, 50, 100, 200};

    /**
     * A no-argument ingot starts as kind 0 with the first image.
     */
    public OreIngot() {
        kind = 0;
        image = ids[0];
        stackable = true;
    }

    public int kind;

    public static OreIngot randomIngot() {
        // Integer division gives roughly how many biome lengths deep the run is. For example, with
        // a biome length of 5 at depth 11: 10*5/25 = 2.
        int floor = (Run.instance.depth - 1) * 5 / Math.max(1, Gate.biomeLength() * 5);
        floor = Math.max(0, Math.min(4, floor));
        int roll = Random.nextInt(2);
        // Half the floor, plus a 0 or 1 roll, plus 1 on a one-in-six chance, capped at 3. For
        // example, floor 4 with both bonuses gives 2+1+1 = 4, which becomes 3.
        roll = Math.min(3, floor / 2 + roll + (Random.nextInt(6) == 0 ? 1 : 0));

        OreIngot ingot = new OreIngot();
        // The kind is clamped to 0..3 and then indexes ids, so kind and image always agree.
        ingot.image = ids[ingot.kind = Math.max(0, Math.min(3, roll))];
        return ingot;
    }

    @Override
    public final String name() {
        return Messages.get(this, StringConcat.joinInt(kind, "name_"));
    }

    @Override
    public final int price() {
        // The unit price comes from the kind. For example, kind 2 with quantity 3 gives 100*3 =
        // 300.
        return prices[kind] * quantity;
    }

    @Override
    public final String description() {
        return Messages.get(this, "desc");
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }

    private static final String kind_s = "kind";

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(kind, kind_s);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        // Only the ids lookup is clamped to 0..3. The kind keeps the raw value read from the
        // bundle.
        image = ids[Math.max(0, Math.min(3, kind = bundle.getInt(kind_s)))];
    }

    @Override
    public final boolean isSimilar(Item other) {
        // Ingots stack only when their kinds are equal.
        return other instanceof OreIngot && ((OreIngot) other).kind == kind;
    }

    // leaves the fields at their defaults
    public OreIngot(int i) {
    }
}
