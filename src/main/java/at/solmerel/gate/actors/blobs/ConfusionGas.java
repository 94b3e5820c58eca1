/*
 * A drifting gas whose character hook gives Vertigo to the target it is handed.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Vertigo;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;

public class ConfusionGas extends Drifting {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(115, true), 0.45f, 0);
    }

    @Override
    public final void affectChar(int cell, Char target) {
        // Each call goes through attachWithAmount with an amount of 2, so a character that stays
        // in the gas gets Vertigo again on each call.
        Buff.attachWithAmount(target, Vertigo.class, 2.0f);
    }
}
