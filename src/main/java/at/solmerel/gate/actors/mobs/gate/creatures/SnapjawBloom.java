/*
 * A stationary, acidic organic creature: moveToward and tryFlankStep always refuse, so it fights
 * only from where it stands, spitting projectiles with a kite range of 4. isKiteable returns
 * false, and its bonus hits poison the target for a time that grows with depth.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.SheetEffect;

import unnamed.Amount;

/** A creature that never moves and attacks with poisonous spit. */
public class SnapjawBloom extends GateCreature {

    public SnapjawBloom() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 0.9f;
        damageScale = 0.8f;
        attackScale = 0.6f;
        kiteRange = 4;
        properties.add(Char.Property.ACIDIC);
        resetStats();
    }

    @Override
    public String getSpriteName() {
        return "snapjaw_bloom";
    }

    @Override
    public final boolean moveToward(final int cell) {
        // Returning false reports that no step was taken, which keeps the creature in place.
        return false;
    }

    @Override
    public final boolean tryFlankStep(final int cell) {
        return false;
    }

    @Override
    public final SheetEffect.Kind getProjectileKind() {
        return SheetEffect.Kind.SPIT;
    }

    @Override
    public final boolean isKiteable() {
        return false;
    }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        // Example: at depth 9 the poison delay is raised to at least 3 + 9 / 3 = 6; float division
        // gives 6.33 at depth 10.
        Buff.getOrAttach(target, Poison.class, new Amount(22)).delayAtLeast(3f + Run.instance.depth / 3f);
    }
}
