/*
 * Frail, weaker-hitting goblin whose bonus hit applies Vertigo through Buff.attachScaled with a
 * factor of 2. It is not in GoblinShaman.isTribeMember's list, so shaman and chieftain abilities
 * skip it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.BuffSource;

public class GoblinDrummer extends GateCreature {
    {
        hpScale = 0.9f;
        damageScale = 0.8f;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "goblin_drummer";
    }

    @Override
    public final void onBonusHit(int damage, Char enemy) {
        Buff.attachScaled(enemy, Vertigo.class, new BuffSource(13), 2f);
    }
}
