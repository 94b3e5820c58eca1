/*
 * A fading trail whose character hook sets the target to burn.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;

public class EmberTrail extends Fading {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.haloPulse, 0.2f, 0);
    }

    @Override
    public final void affectChar(int cell, Char target) {
        // Sets the duration to 8, replacing any longer or shorter remaining burn.
        Buff.attachTo(target, Burning.class).left = 8.0f;
    }
}
