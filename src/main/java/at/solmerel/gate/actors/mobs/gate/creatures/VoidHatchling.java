/*
 * A fast flying beast that applies Weakness on its bonus hits.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * A flying hatchling that weakens what it bites.
 */
public class VoidHatchling extends GateCreature {

    public VoidHatchling() {
        this.properties.add(Property.BEAST);

        this.hpScale = 0.85f;
        this.damageScale = 1.0f;
        this.attackScale = 1.3f;

        this.baseSpeed = 1.2f;

        this.flying = true;

        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        // The factor of 3 is handed to Buff.attachScaled with the Weakness class, which is one
        // less than VoidWarlock's 4.
        Buff.attachScaled(enemy, Weakness.class, new Amount(21), 3);
    }

    @Override
    public final String getSpriteName() { return "hatchling_void"; }

}
