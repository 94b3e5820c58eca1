/*
 * Quick goblin with lower hp and damage but a higher attack scale, whose bonus hit chills the
 * target exactly as GeonidFrost's does. It is not a tribe member.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class GoblinShade extends GateCreature {

    {
        hpScale = 0.8f;
        damageScale = 0.9f;
        attackScale = 1.3f;
        baseSpeed = 1.15f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_shade";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Buff.attachScaled(enemy, Chill.class, new ObjectFactory(3), 2f);
    }
}
