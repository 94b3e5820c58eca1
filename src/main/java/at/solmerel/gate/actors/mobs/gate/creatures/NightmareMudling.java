/*
 * A tougher Mudling variant that keeps the parent's mud immunity and lurking behaviour but
 * frightens targets instead of crippling them.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Terror;

import unnamed.BuffSource;

public class NightmareMudling extends Mudling {

    public NightmareMudling() {
        hpScale = 1.1f;
        damageScale = 1.15f;
        resetStats();
    }

    @Override public final String getSpriteName() { return "mudling_nightmare"; }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        Terror t = Buff.attachScaled(nearby, Terror.class, new BuffSource(16), 2.0f);
        // The Terror stores this creature's serial, created on demand, in its scary field.
        t.scary = ensureSerial();
    }
}
