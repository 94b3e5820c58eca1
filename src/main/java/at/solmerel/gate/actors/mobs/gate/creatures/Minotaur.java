/*
 * A large, tough brute with double health scaling and heavy damage, drawn at 1.45 scale. Its bonus
 * hits cripple the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

public class Minotaur extends GateCreature {

    public Minotaur() {
        hpScale = 2.0f;
        damageScale = 1.4f;
        baseSpeed = 1.1f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "minotaur"; }
    @Override public final float getScale() { return 1.45f; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        // Cripple is scaled by 2.0f, the same factor the archer and hill orc use.
        Buff.attachScaled(nearby, Cripple.class, new Amount(5), 2.0f);
    }
}
