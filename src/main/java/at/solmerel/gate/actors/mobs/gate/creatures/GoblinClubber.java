/*
 * Goblin with raised hp and damage scales but lowered accuracy, whose bonus hit dazes the target
 * via Buff.attachScaled with a factor of 1.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class GoblinClubber extends GateCreature {
    {
        hpScale = 1.1f;
        damageScale = 1.3f;
        accuracyScale = 0.9f;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_clubber";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Buff.attachScaled(enemy, Daze.class, new ObjectFactory(9), 1f);
    }
}
