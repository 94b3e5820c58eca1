/*
 * Hard-hitting tribe goblin whose bonus hit feeds bleeding in proportion to the damage dealt.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class GoblinFanatic extends GateCreature {

    {
        hpScale = 1.0f;
        damageScale = 1.25f;
        baseSpeed = 0.9f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_tribe_fanatic";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        // addBleed receives 35% of the hit's damage, so a 20-damage hit adds 7. It goes to the
        // existing Bleeding if one is already attached.
        Bleeding b = Buff.getOrAttach(enemy, Bleeding.class, new Amount(29));
        b.addBleed(damage * 0.35f);
    }

    @Override
    public final float getScale() { return 0.9f; }
}
