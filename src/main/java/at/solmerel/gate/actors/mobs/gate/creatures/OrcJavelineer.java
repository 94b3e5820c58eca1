/*
 * An orc that kites at range 4 and throws javelins. It uses the javelin sheet effect for
 * projectiles and no separate hit effect. Its bonus hits root the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.effects.SheetEffect;

import unnamed.Duration;

public class OrcJavelineer extends GateCreature {

    public OrcJavelineer() {
        hpScale = 0.85f;
        damageScale = 1.05f;
        accuracyScale = 1.2f;
        kiteRange = 4;
        resetStats();
    }

    @Override public final String getSpriteName() { return "orc_javelineer"; }
    @Override public final SheetEffect.Kind getProjectileKind() { return SheetEffect.Kind.JAVELIN; }
    /**
     * Returning null means no hit effect kind is supplied for this creature's attacks.
     */
    @Override public final SheetEffect.Kind getHitKind() { return null; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Roots uses a Duration source with a factor of 1.0f.
        Buff.attachScaled(nearby, Roots.class, new Duration(5), 1.0f);
    }
}
