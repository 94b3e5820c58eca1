/*
 * A hardy orc with raised health and damage. Its bonus hits cripple the target with the common
 * Amount source and a factor of 2.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class NightHillOrc extends GateCreature {

    public NightHillOrc() {
        hpScale = 1.3f;
        damageScale = 1.2f;
        baseSpeed = 1.0f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "night_hill_orc"; }

    /**
     * Uses the same Cripple arguments as Minotaur and MercArcher.
     */
    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        Buff.attachScaled(nearby, Cripple.class, new Amount(5), 2.0f);
    }
}
