/*
 * Drifting gas with priority -21 whose only effect is to attach Paralysis with amount 10 to each
 * character passed to affectChar.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;

public class ParalyticGas extends Drifting {

    {
        priority = -21;
    }

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(106, false), 0.45f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {
        Buff.attachWithAmount(ch, Paralysis.class, 10f);
    }

}
