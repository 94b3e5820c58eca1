/*
 * Still blob that damages each character in it by a random amount. It marks its cells to be
 * avoided, and as a Hero.Doom records game over and logs a message when it kills the hero.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

public class VoidRift extends Still implements Hero.Doom {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.twinkleMedium, 0.6f, 0);
    }

    @Override
    public final void affectChar(int pos, Char ch) {
        // Damage is drawn by Random.nextIntRange(1, worldIndex + 2), so the upper bound grows by
        // one each world; at world 0 it is 2.
        ch.damage(Random.nextIntRange(1, Gate.worldIndex() + 2), this);
    }

    @Override
    public final void onDoomed() {
        // Unlike ToxicGas, no badge is granted here.
        Gate.onGameOver(getClass());
        GLog.negative(Messages.getFor(this, "ondeath"));
    }

    @Override
    public final void updateSolidMap(Level level) {
        // Scans the whole level and only sets avoid cells, never clearing them.
        for (int i = 0; i < level.length; i++){
            if (cellVolume(i) > 0) {
                level.avoid[i] = true;
            }
        }
    }

}
