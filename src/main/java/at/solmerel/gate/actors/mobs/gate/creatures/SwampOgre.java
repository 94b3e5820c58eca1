package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * A large, tough creature that poisons what it hits.
 */
public class SwampOgre extends GateCreature {
    public SwampOgre() {
        this.hpFactor = 2.3f;
        this.damageFactor = 1.5f;
        this.accuracyFactor = 0.9f;
        this.armorFactor = 1.2f;
        this.baseSpeed = 0.85f;
        this.properties.add(Property.LARGE);
        applyFactors();
    }

    @Override
    public final void onHit(int cell, Char enemy) {
        Poison poison = Buff.getOrAttach(enemy, Poison.class, new Amount(22));
        // Depth is floored at 1 before integer division. Depth 0 or 1 adds 2 turns, depth 9 adds
        // 5. getOrAttach reuses an existing Poison, so repeated hits extend it.
        poison.extend(Math.max(1, Run.instance.depth) / 3 + 2);
    }

    @Override
    public final String spriteKey() { return "swamp_ogre"; }
}
