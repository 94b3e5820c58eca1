package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

/**
 * A flying, evasive shade that inflicts Vertigo on what it hits.
 */
public class VoidShade extends GateCreature {
    public VoidShade() {
        this.hpFactor = 0.8f;
        this.damageFactor = 1.2f;
        this.evasionFactor = 1.5f;
        this.flying = true;

        applyFactors();
    }

    @Override
    public final void onHit(int cell, Char enemy) {
        // Every landed hit attaches Vertigo through the scaled helper with a factor of 2.
        Buff.attachScaled(enemy, Vertigo.class, new BuffSource(13), 2);
    }

    @Override
    public final String spriteKey() { return "void_shade"; }

}
