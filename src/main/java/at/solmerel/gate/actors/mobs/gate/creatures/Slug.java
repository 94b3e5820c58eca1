/*
 * Organic and armored, with reduced damage and attack scales; its only hook is onBonusHit, which
 * sets the target's Ooze to 20 turns left.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Ooze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

/** A creature whose hits coat the target in ooze. */
public class Slug extends GateCreature {

    public Slug() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 1.1f;
        damageScale = 0.8f;
        bonusScale = 1.2f;
        attackScale = 0.6f;
        properties.add(Char.Property.ARMORED);
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "slug"; }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        // Assigning left overwrites the remaining time, so a hit on a target with 5 turns left
        // brings it back to 20, not 25.
        Buff.getOrAttach(target, Ooze.class, new BuffSource(10)).left = 20;
    }
}
