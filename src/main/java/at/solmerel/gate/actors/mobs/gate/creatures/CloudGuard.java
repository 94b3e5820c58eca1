/*
 * Defines a sturdy melee gate creature whose stats come from scale factors applied through
 * resetStats, and whose bonus hit makes the target dizzy.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

// Wolkenwächter: robuster Nahkämpfer, versetzt das Ziel bei Treffer in Schwindel.
public class CloudGuard extends GateCreature {
    public CloudGuard() {
        super();
        hpScale = 1.4f;
        damageScale = 1.1f;
        accuracyScale = 1.15f;
        bonusScale = 1.3f;
        baseSpeed = 1f;
        // Runs last, so the stats it rebuilds use every scale value set above.
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "sky_gardist";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Schwindel
        Buff.attachScaled(ch, Vertigo.class, new BuffSource(13), 2f);
    }
}
