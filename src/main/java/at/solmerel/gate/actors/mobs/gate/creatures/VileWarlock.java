/*
 * An accurate caster that poisons on its bonus hits. It acts at the normal pace of 1.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class VileWarlock extends GateCreature {
    public VileWarlock() {
        this.hpScale = 0.85f;
        this.accuracyScale = 1.35f;
        this.damageScale = 1.15f;
        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        Char target = enemy;
        // Poison the target, scaling with depth.
        Poison poison = Buff.getOrAttach(target, Poison.class, new Amount(22));
        // Float division keeps fractions: depth 4 gives about 4.33 and depth 0 gives 3.0. Unlike
        // the integer formulas, depth 0 is not raised to 1.
        poison.delay(Run.instance.depth / 3f + 3f);
    }

    @Override
    public final float paceMultiplier() { return 1.0f; }

    @Override
    public final String getSpriteName() { return "warlock"; }
}
