/*
 * A mercenary caster that kites at range 4 with low health and higher damage and accuracy. Its
 * bonus hits apply Weakness scaled by 3.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class MercWizard extends GateCreature {

    public MercWizard() {
        hpScale = 0.8f;
        damageScale = 1.2f;
        accuracyScale = 1.2f;
        kiteRange = 4;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "merc_wizard"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // The same Amount source as other Weakness users, with a factor of 3.0f.
        Buff.attachScaled(nearby, Weakness.class, new Amount(21), 3.0f);
    }
}
