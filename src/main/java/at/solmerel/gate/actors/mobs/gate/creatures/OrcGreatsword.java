/*
 * A slow orc with very high damage scaling and weaker attack. Its bonus hits cripple the target
 * with a factor of 3.0.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class OrcGreatsword extends GateCreature {

    public OrcGreatsword() {
        hpScale = 1.2f;
        damageScale = 1.8f;
        attackScale = 0.8f;
        baseSpeed = 0.85f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "orc_greatsword"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // The 3.0f factor is higher than the 2.0f that the other Cripple users pass.
        Buff.attachScaled(nearby, Cripple.class, new Amount(5), 3.0f);
    }
}
