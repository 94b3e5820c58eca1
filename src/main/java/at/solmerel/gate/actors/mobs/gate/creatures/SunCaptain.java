/*
 * Sturdy creature with raised HP, damage, accuracy and bonus scales; its only hook weakens the
 * target on bonus hits, with a scale of 3, the largest attachScaled scale among these creatures.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/** A creature whose hits weaken the target. */
public class SunCaptain extends GateCreature {

    public SunCaptain() {
        hpScale = 1.6f;
        damageScale = 1.2f;
        accuracyScale = 1.2f;
        bonusScale = 1.3f;
        attackScale = 1.0f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "sun_captain";
    }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        Buff.attachScaled(target, Weakness.class, new Amount(21), 3);
    }
}
