/*
 * Reports a progress number for one enum constant, with kind choosing how the constant is cast and
 * which ratio is computed; unowned guild weapons and relics report -1.
 */
package unnamed;

import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.guild.GuildWeapon;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;

import java.util.function.DoubleSupplier;

/** Progress value of an enum source, picked by kind; -1 where none applies. */
public final class ProgressSupplier implements DoubleSupplier {

    public final int kind;
    public final Enum source;

    public ProgressSupplier(Enum source, int kind) {
        this.kind = kind; this.source = source;
    }

    @Override
    public final double getAsDouble() {
        switch (kind) {
            case 0:
                // A relic at level 3 gives 1.5.
                return ((Loadout.Relic) source).level() / 2f;
            case 1: {
                GuildWeapon.Kind s = (GuildWeapon.Kind) source;
                return s.isOwned() ? s.maxDurability() / 250f : -1f;
            }
            case 2: {
                Relic r = (Relic) source;
                // Float division never throws here: a slot cost of 0 yields Infinity, or NaN when
                // durability is also 0.
                return r.isOwned() ? r.getDurability() / (float) r.getSlotCost() : -1f;
            }
            default: {
                HunterProfile.Perk p = (HunterProfile.Perk) source;
                // Perk level 2 of maxLevel 5 gives 0.4.
                return p.getLevel() / (float) p.maxLevel;
            }
        }
    }
}
