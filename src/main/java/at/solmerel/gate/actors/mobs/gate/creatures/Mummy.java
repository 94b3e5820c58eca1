/*
 * A slow, risen, durable creature with weak attack scaling. Its bonus hits apply Hex, and a dust
 * cloud bursts over the target's sprite when it is visible.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hex;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.particles.Particles;

import unnamed.BuffSource;

public class Mummy extends GateCreature {

    public Mummy() {
        hpScale = 1.5f;
        damageScale = 1.05f;
        attackScale = 0.6f;
        baseSpeed = 0.8f;
        properties.add(Char.Property.RISEN);
        resetStats();
    }

    @Override public final String getSpriteName() { return "mummy"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Hex comes from a BuffSource and is scaled by 4.0f.
        Buff.attachScaled(nearby, Hex.class, new BuffSource(15), 4.0f);
        // The dust burst is cosmetic and is skipped for a missing or hidden sprite.
        if (nearby.sprite != null && nearby.sprite.visible)
            nearby.sprite.emitter().burst(Particles.dustCloud, 5);
    }
}
