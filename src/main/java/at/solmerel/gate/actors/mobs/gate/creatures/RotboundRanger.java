/*
 * A ranged risen gate creature that kites at range 5 and poisons on bonus hits, using the same
 * depth-growing poison as Puffcap.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class RotboundRanger extends GateCreature {
    {
        this.hpScale = 0.85f;
        this.accuracyScale = 1.4f;
        this.attackScale = 1.25f;
        this.baseSpeed = 1.1f;
        this.kiteRange = 5;
        this.ranged = true;
        this.properties.add(Char.Property.RISEN);
        this.resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "elf_ranger";
    }

    /**
     * The delay uses float division by 4, so depth 8 gives 2 + 2.0 = 4.0 and depth 3 gives 2.75.
     */
    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        //poison that grows with depth
        Buff.getOrAttach(target, Poison.class, new Amount(22)).delay(2f + (Run.instance.depth / 4f));
    }
}
