package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class VileWarlock extends GateCreature {
    public VileWarlock() {
        this.hpFactor = 0.85f;
        this.accuracyFactor = 1.35f;
        this.damageFactor = 1.15f;
        applyFactors();
    }

    @Override
    public final void onHit(int cell, Char enemy) {
        Char target = enemy;
        // Poison the target, scaling with depth.
        Poison poison = Buff.getOrAttach(target, Poison.class, new Amount(22));
        // Float division with no floor at 1. Depth 0 adds 3, depth 4 adds about 4.33.
        poison.extend(Run.instance.depth / 3f + 3f);
    }

    @Override
    public final float attackDelay() { return 1.0f; }

    @Override
    public final String spriteKey() { return "warlock"; }
}
