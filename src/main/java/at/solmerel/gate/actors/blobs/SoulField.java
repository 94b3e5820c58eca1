/*
 * Fading blob with priority -21 that adds scaled SoulParalysis to each character in it. On
 * odd-numbered cells it also deals random damage based on the world index and adds one life and
 * one soul to the hero's SoulCache.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.SoulCache;
import at.solmerel.gate.actors.buffs.SoulParalysis;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class SoulField extends Fading {

    {
        priority = -21;
    }

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.haloPulse, 0.1f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {

        Buff.attachWithAmountScaled(ch, SoulParalysis.class, 1f);

        if (pos % 2 == 1) {

            // The cap is worldIndex / 2 + 1, using integer division. At world 4 the cap is 3, so
            // rounding a random share gives 0 to 3 damage.
            int damage = (Gate.worldIndex() / 2) + 1;
            damage = Math.round(Random.nextFloat() * damage);
            ch.damage(damage, this);
            // A hero killed here records game over against this class and logs the death message.
            if (ch == Run.instance.hero && !ch.isAlive()) {
                Gate.onGameOver(getClass());
                GLog.negative(Messages.getFor(this, "ondeath"));
            }

            // The SoulCache gains happen on each odd-cell hit, whichever character was damaged.
            if (Run.instance.hero != null) {
                Buff.attachTo(Run.instance.hero, SoulCache.class).life++;
            }

            if (Run.instance.hero != null) {
                Buff.attachTo(Run.instance.hero, SoulCache.class).soul++;
            }
        }

    }

}
