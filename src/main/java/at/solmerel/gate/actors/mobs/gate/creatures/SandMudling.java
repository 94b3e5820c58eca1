/*
 * A Mudling variant with its own sprite whose bonus hits blind the target; it sets no scales of
 * its own.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;

import unnamed.ObjectFactory;

public class SandMudling extends Mudling {
    @Override
    public final String getSpriteName() {
        return "mudling_sand";
    }

    @Override
    public final void onBonusHit(int baseDamage, Char target) {
        Buff.attachScaled(target, Blindness.class, new ObjectFactory(16), 2f);
    }
}
