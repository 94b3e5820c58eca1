/*
 * Packs many small suppliers into one class selected by kind. get builds a fresh game object for
 * kinds 13, 14 and 18 to 23 and throws for any other kind, while getAsInt casts the captured
 * target to a type chosen by kind and reads one integer from it. getAsInt lists kinds 0 to 11 and
 * sends every other kind to its default, which reads a well-fed buff's remaining amount.
 */
package unnamed;

import at.solmerel.gate.actors.blobs.IceTrail;
import at.solmerel.gate.actors.blobs.ThickFog;
import at.solmerel.gate.actors.buffs.ForgeChained;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.buffs.ToxicImbue;
import at.solmerel.gate.actors.buffs.WellFed;
import at.solmerel.gate.actors.hero.WarriorArts;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Trophy;
import at.solmerel.gate.guild.Wanted;
import at.solmerel.gate.items.armor.glyphs.Viscosity;
import at.solmerel.gate.items.food.FrozenMeat;
import at.solmerel.gate.items.potions.PotionOfFrost;
import at.solmerel.gate.items.wands.WandOfFrost;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.weapon.melee.Sai;
import at.solmerel.gate.plants.Icecap;

import java.util.function.IntSupplier;
import java.util.function.Supplier;

public final class ValueSupplier implements IntSupplier, Supplier {
    public final int kind;
    /**
     * Null from the one-argument constructor; getAsInt casts it by kind, so a target of the wrong
     * type throws ClassCastException and a null one throws NullPointerException.
     */
    public final Object target;

    // the blob suppliers handed to Blob.seedWithSupplier capture nothing
    public ValueSupplier(int kind) {
        this(kind, null);
    }

    /**
     * Kinds 13 and 18 make the blob a seeding call site spreads, 14 and 23 the buff an
     * attachScaled call site attaches, and 19 to 22 the items a frozen ice elf may drop beside it.
     */
    @Override
    public final Object get() {
        switch (kind) {
            case 13:
                return new ThickFog();
            case 14:
                return new ForgeChained();
            case 18:
                return new IceTrail();
            case 19:
                return new FrozenMeat();
            case 20:
                return new PotionOfFrost();
            case 21:
                return new Icecap.Seed();
            case 22:
                return new WandOfFrost();
            case 23:
                return new Slow();
            default:
                // Unlisted kinds fail at once instead of returning null.
                throw new IllegalArgumentException("kind " + kind);
        }
    }

    public ValueSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final int getAsInt() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            default:
                // The int cast keeps only the integer part of the value.
                return (int) ((WellFed) target).left;
            case 1:
                return ((Sai.Flurry) target).totalHits();
            case 2:
                return ((ShadowArmy) target).shadows.size();
            case 3:
                Sovereign sovereign = (Sovereign) target;
                // Returns -1 unless the sovereign has a nonzero state and is unlocked.
                return (sovereign.getState() != 0 && sovereign.isUnlocked()) ? sovereign.color : -1;
            case 4:
                return (int) ((StasisHourglass.FrozenTime) target).remaining;
            case 5:
                return (int) ((TimedBuff) target).getTotalLevel();
            case 6:
                return (int) ((ToxicImbue) target).getTotalLevel();
            case 7:
                // Offsets the ordinal by 560: the third type, ordinal 2, gives 562.
                return ((Trophy.Type) target).ordinal() + 560;
            case 8:
                return ((Viscosity.DeferedDamage) target).pool;
            case 9:
                return ((WandOfLivingEarth.Crust) target).shield;
            case 10:
                // Uses the rank as an array index, so a rank outside rankColors throws
                // ArrayIndexOutOfBoundsException.
                return HunterProfile.rankColors[((Wanted.Notice) target).rank];
            case 11:
                return ((WarriorArts.Reprisal) target).stored;
            // Kind 0 comes last here, but case order does not affect matching in a switch.
            case 0:
                return ((Relic) target).getIconId();
        }
    }
}
