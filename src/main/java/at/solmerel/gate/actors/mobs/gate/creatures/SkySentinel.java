/*
 * A flying construct immune to electricity that keeps a kite range of 4 and uses projectile type
 * 15. It sets both the flying field and the FLYING property, and its bonus hits paralyse the
 * target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class SkySentinel extends GateCreature {

    public SkySentinel() {
        hpScale = 1.6f;
        damageScale = 1.15f;
        bonusScale = 1.3f;
        attackScale = 0.8f;
        flying = true;
        kiteRange = 4;
        projectileType = 15;
        properties.add(Char.Property.CONSTRUCT);
        properties.add(Char.Property.FLYING);
        resetStats();
        immunities.add(Electricity.class);
    }

    @Override
    public final String getSpriteName() { return "sky_sentinel"; }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        // Passes a scale of 1 to attachScaled, lower than the 2 or 3 the other creatures here
        // pass.
        Buff.attachScaled(target, Paralysis.class, new ObjectFactory(4), 1);
    }
}
