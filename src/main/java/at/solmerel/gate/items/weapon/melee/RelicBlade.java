/*
 * Implements a melee weapon with nine variants, where one index selects the sprite and strength
 * requirement from the parallel images and strengths arrays. createRandom picks the variant at
 * random. It is saved with the item and clamped back into range when loaded, so array lookups stay
 * in bounds. Damage, on-hit effects, name and description all branch on the same index, and the
 * item can't be upgraded.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;
import unnamed.Interpolator;
import unnamed.ObjectFactory;
import unnamed.SpawnSupplier;

public class RelicBlade extends HandWeapon {
    /**
     * Parallel to strengths: index i of each array belongs to variant i, so both must keep the
     * same length, which sets variantCount.
     */
    public static final int[] images = {120, 124, 123, 132, 133, 134, 135, 130, 131};
    public static final int[] strengths = {3, 2, 3, 4, 4, 4, 3, 5, 5};
    public static final int variantCount = images.length;

    public int variant;

    public RelicBlade() {
        variant = 0;
        image = images[0];
        strengthReq = strengths[0];
    }

    public static RelicBlade createRandom() {
        // The clamp a few lines down keeps the chosen index within 0 to variantCount - 1 before
        // the three fields are set from it.
        int choice = Random.nextInt(variantCount);
        RelicBlade blade = new RelicBlade(0);
        blade.variant = 0;
        blade.image = images[0];
        blade.strengthReq = strengths[0];
        choice = Math.max(0, Math.min(variantCount - 1, choice));
        blade.variant = choice;
        blade.image = images[choice];
        blade.strengthReq = strengths[choice];
        return blade;
    }

    @Override
    public final String name() {
        String base = baseName();
        // Returns the plain name unless an imbuement is present and either the item is cursed or
        // the imbuement is itself a curse; in that case the imbuement's format wraps the base
        // name.
        if (imbuement == null || !cursed && !imbuement.isCurse()) return base;
        return Messages.format(imbuement, "name", base);
    }

    @Override
    public final int damageRoll(Char owner) {
        float dmg = super.damageRoll(owner);
        // Variant 7 gets a quarter more damage instead of an on-hit effect; for example a roll of
        // 10 becomes 12.5, which Math.round makes 13.
        if (variant == 7) dmg *= 1.25f;
        return Math.round(dmg);
    }

    @Override
    public final int onHit(Char attacker, Char defender, int dmg) {
        // Effects apply only to a living defender, and super.onHit runs afterwards in every case
        // with the unchanged dmg.
        if (defender.isAlive()) {
            switch (variant) {
                case 0:
                    if (Random.nextInt(3) == 0)
                        Buff.getOrAttach(defender, Poison.class, new Amount(22)).delay((3 + strengthReq));
                    break;
                case 1:
                    if (Random.nextInt(3) == 0)
                        Buff.getOrAttach(defender, Bleeding.class, new Amount(29)).addBleed(dmg / 2f);
                    break;
                case 2:
                    // Heals a sixth of the damage by integer division, at least 1 and never past
                    // maxHp: dmg 5 gives 0, raised to 1; dmg 30 gives 5.
                    attacker.hp = Math.min(attacker.maxHp, attacker.hp + Math.max(1, dmg / 6));
                    break;
                case 3:
                    // A one-in-four chance, then an even split, so Burning and Chill each land on
                    // about one hit in eight.
                    if (Random.nextInt(4) == 0) {
                        if (Random.nextInt(2) == 0) Buff.getOrAttach(defender, Burning.class, new ObjectFactory(2)).left = 8f;
                        else Buff.attachScaled(defender, Chill.class, new ObjectFactory(3), 3f);
                    }
                    break;
                case 4:
                    if (Random.nextInt(3) == 0) Buff.attachScaled(defender, Weakness.class, new Amount(21), 4f);
                    break;
                case 5:
                    if (Random.nextInt(4) == 0)
                        Buff.getOrAttach(defender, Bleeding.class, new Amount(29)).addBleed(dmg * 0.75f);
                    break;
                case 6:
                    if (Random.nextInt(3) == 0) Buff.attachScaled(defender, Vulnerable.class, new SpawnSupplier(0), 3f);
                    break;
                case 8:
                    if (Random.nextInt(8) == 0) Buff.attachScaled(defender, Paralysis.class, new ObjectFactory(4), 1f);
                    break;
            }
        }
        return super.onHit(attacker, defender, dmg);
    }

    @Override
    public final String baseName() {
        return Messages.format(this, Interpolator.indexedKey(variant, "name_"));
    }

    @Override
    public final String description() {
        String base = Messages.format(this, Interpolator.indexedKey(variant, "desc_"));
        String power = Messages.format(this, Interpolator.indexedKey(variant, "power_"));
        return Interpolator.join(base, "\n\n", power);
    }

    @Override
    public final boolean isUpgradable() {
        return false;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.put(variant, "variant");
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        int stored = bundle.getInt("variant");
        // Clamps a stored index into range before it indexes the arrays, so a value of 12 becomes
        // 8 and -1 becomes 0.
        stored = Math.max(0, Math.min(variantCount - 1, stored));
        variant = stored;
        image = images[variant];
        strengthReq = strengths[variant];
    }

    // Leaves variant, image and strength requirement for the caller to set.
    public RelicBlade(int ignored) {
    }
}
