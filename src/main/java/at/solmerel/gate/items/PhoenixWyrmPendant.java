/*
 * A unique pendant that tracks charges against a maximum, a heal amount and a forged flag. The
 * forged flag picks its name, and together with maxCharges it picks the description. All four
 * values are written to a bundle. On restore, missing keys fall back to defaults that depend on
 * the forged flag. The nested recipe makes one pendant from one feather and one core.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

public class PhoenixWyrmPendant extends Item {

    {
        image = 55;
        unique = true;
        forged = true;
        // New pendants start forged with 3 of 3 charges and a heal value of 50.
        charges = maxCharges = 3;
        heals = 50;
    }

    public int charges;
    public boolean forged;
    public int maxCharges;
    public int heals;

    private static final String charges_s = "charges";
    private static final String forged_s = "forged";
    private static final String max_charges = "max_charges";
    private static final String heals_s = "heals";

    @Override
    public final String name() {
        return forged ? super.name() : Messages.get(this, "name_lesser");
    }

    @Override
    public final String status() {
        // Shown as current over maximum, for example "2/3".
        return charges + "/" + maxCharges;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putAt(charges, charges_s);
        bundle.data.putBoolean(forged_s, forged);
        bundle.putAt(maxCharges, max_charges);
        bundle.putAt(heals, heals_s);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        charges = bundle.getInt(charges_s);
        // A bundle without the forged key restores as forged. Otherwise the flag comes from
        // bundle.has.
        forged = !bundle.containsKey(forged_s) || bundle.has(forged_s);
        // maxCharges is decided after forged, because a missing maximum defaults to 3 for forged
        // pendants and 1 otherwise.
        maxCharges = bundle.containsKey(max_charges) ? bundle.getInt(max_charges) : forged ? 3 : 1;
        heals = bundle.containsKey(heals_s) ? bundle.getInt(heals_s) : 50;
    }

    @Override
    public final int price() {
        return 400;
    }

    @Override
    public final String description() {
        // Forged pendants use "desc". Unforged ones use "desc_refined" when maxCharges is above 1,
        // else "desc_lesser". The charge count is passed as the message argument.
        return Messages.get(this, forged ? "desc" : maxCharges > 1 ? "desc_refined" : "desc_lesser", charges);
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final boolean isIdentified() {
        return true;
    }

    /**
     * One PhoenixFeather and one PhoenixWyrmCore give one pendant, and quantity() reports 8.
     */
    public static class PendantRecipe extends Recipe.SimpleRecipe {
        {
            ingredients = new Class[]{PhoenixFeather.class, PhoenixWyrmCore.class};
            amounts = new int[]{1, 1};
            quantity = 8;
            result = PhoenixWyrmPendant.class;
            resultQuantity = 1;
        }
    }
}
