/*
 * A fading sand cloud whose character hook blinds anyone who is not a boss.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.Speck;

import unnamed.ObjectFactory;

public class BlowingSand extends Fading {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Speck.factory(109, false), 0.25f, 0);
    }

    @Override
    public final void affectChar(int cell, Char target) {
        if (!Char.hasProperty(target, Char.Property.BOSS)) {
            // Bosses are skipped by the check above; everyone else gets Blindness through the
            // scaled attach helper.
            Buff.attachScaled(target, Blindness.class, new ObjectFactory(16), 2.0f);
        }
    }
}
