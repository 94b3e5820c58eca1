/*
 * A flying shade with a high attack scale that applies Vertigo on its bonus hits. It is the class
 * VoidWarlock names as its summon.
 */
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
        this.hpScale = 0.8f;
        this.damageScale = 1.2f;
        this.attackScale = 1.5f;
        this.flying = true;

        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        // The factor of 2 is passed through to Buff.attachScaled with the Vertigo class.
        Buff.attachScaled(enemy, Vertigo.class, new BuffSource(13), 2);
    }

    @Override
    public final String getSpriteName() { return "void_shade"; }

}
