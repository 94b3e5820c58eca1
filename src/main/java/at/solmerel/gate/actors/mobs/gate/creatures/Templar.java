/*
 * A heavily armoured creature built on GuardedCreature. It reports a block cooldown of 4, and when
 * it blocks, it dazes the attacker if that attacker is still alive and standing next to it.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Daze;

import unnamed.ObjectFactory;

/**
 * A heavy armored knight.
 */
public class Templar extends GuardedCreature {
    public Templar() {
        this.hpScale = 1.9f;
        this.damageScale = 1.4f;
        this.accuracyScale = 1.1f;
        this.bonusScale = 1.7f;
        this.baseSpeed = 0.9f;
        resetStats();
    }

    @Override
    public final int getBlockCooldown() { return 4; }

    // Dazes a living, adjacent opponent.
    @Override
    public final void onBlock(Char defender) {
        // The liveness and adjacency checks mean an attacker that died, or that attacked from
        // range, is never dazed.
        if (defender.isAlive() && Run.instance.level.adjacent(this.pos, defender.pos)) {
            Buff.attachScaled(defender, Daze.class, new ObjectFactory(9), 2f);
        }
    }

    @Override
    public final String getSpriteName() { return "templar"; }
}
