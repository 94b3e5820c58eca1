package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

/** Takes half damage from every hit and blinds on a bonus hit. */
public class LanternDrifter extends GateCreature {

    {
        hpScale = 0.9f;
        damageScale = 1.0f;
        attackScale = 1.3f;
        baseSpeed = 0.9f;

        flying = true;
        properties.add(Property.CONSTRUCT);

        kiteRange = 3;
        projectileType = 16;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "lantern_drifter";
    }
    @Override
    public final int defenseProc(int amount, Char src) {
        // Every damaging hit is halved with a floor of 1. For example, 7 becomes 3, 1 stays 1 and 0 stays 0.
        return super.defenseProc(Math.max(Math.min(amount, 1), amount / 2), src);
    }
    @Override
    public final void onBonusHit(int dmg, Char enemy) {
        // Blindness is applied on each bonus hit.
        Buff.attachScaled(enemy, Blindness.class, new ObjectFactory(16), 2.0f);
    }
    @Override
    public final float getScale() {
        return 1.1f;
    }
}
