/*
 * Fading blob that gives the Drowsy buff only to a living hero standing in it, and whose spread
 * rate rises with cell volume.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Drowsy;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;

import unnamed.Amount;

public class Pollen extends Fading {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.ringPulse, 0.5f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {
        if (ch instanceof Hero && ch.isAlive()) {
            Buff.getOrAttach(ch, Drowsy.class, new Amount(13));
        }
    }

    @Override
    public final float spreadRate(int pos) {
        // The rate rises linearly from a floor to 1 as volume nears 12. With a floor of 0.25,
        // volume 6 gives 0.25 + 0.75 * 0.5 = 0.625. Emitter.dense raises the floor to 0.5.
        float min = Emitter.dense ? 0.5f : 0.25f;
        return min + (1f - min)*Math.min(1f, cellVolume(pos)/12f);
    }

}
