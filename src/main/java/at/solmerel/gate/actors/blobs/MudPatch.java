/*
 * Fading blob that cripples each character handed to affectChar. It calls Buff.attachScaled with
 * an Amount of 5 and a scale of 2.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;

import unnamed.Amount;

public class MudPatch extends Fading {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(109, false), 0.25f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {
        Buff.attachScaled(ch, Cripple.class, new Amount(5), 2f);
    }

}
