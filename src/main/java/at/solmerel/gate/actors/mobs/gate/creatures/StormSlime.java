/*
 * Organic slime immune to electricity whose bonus hits paralyse a living target one time in four.
 * A halo particle burst plays on the target's sprite when it has one.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Electricity;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.utils.Random;

import unnamed.ObjectFactory;

/** A slime immune to electricity whose hits may paralyse the target. */
public class StormSlime extends GateCreature {

    public StormSlime() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 0.9f;
        damageScale = 0.9f;
        attackScale = 1.1f;
        immunities.add(Electricity.class);
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "slime_storm"; }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        // Random.nextInt(4) gives 0 for one of its four values, so three in four hits exit here,
        // and so does any target already dead.
        if (Random.nextInt(4) != 0 || !target.isAlive()) return;
        Buff.attachScaled(target, Paralysis.class, new ObjectFactory(4), 1);
        final CharSprite sprite = target.sprite;
        // The target's sprite can be null, in which case the paralysis still applies but no
        // particles play.
        if (sprite != null) sprite.emitter().burst(Particles.haloPulse, 6);
    }

    @Override public final float getScale() { return 1.1f; }
}
