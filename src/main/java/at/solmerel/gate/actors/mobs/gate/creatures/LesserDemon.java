/*
 * Fast demon with speed scale 1.3 and slightly reduced health and damage, whose bonus hits ignite
 * the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

/** Quick demon whose bonus hits set the target burning. */
public class LesserDemon extends GateCreature {

    {
        hpScale = 0.8f;
        damageScale = 0.9f;
        baseSpeed = 1.3f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "demon_a";
    }

    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // Any existing Burning is reused, so repeated bonus hits reset its time to 8 instead of
        // stacking.
        Burning b = Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2));
        b.left = 8f;
    }
}
