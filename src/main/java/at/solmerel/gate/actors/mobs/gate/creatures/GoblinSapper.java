/*
 * Goblin whose bonus hit sets the target burning.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class GoblinSapper extends GateCreature {

    {
        hpScale = 0.9f;
        damageScale = 1.0f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_sapper";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Burning burning = Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2));
        // Assigned rather than added, so each bonus hit sets left back to 8, whether the Burning
        // is new or was already attached.
        burning.left = 8f;
    }
}
