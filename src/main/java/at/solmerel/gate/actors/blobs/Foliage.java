/*
 * Still blob that passes each active cell to a shared cell effect. While a living hero stands in
 * its volume, it also keeps the hero's Shadows buff.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Shadows;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;

import unnamed.CellEffect;

public class Foliage extends Still {

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.spotlightGlow, 0.9f, 0);
    }

    @Override
    public final void affectCells(int[] cells) {
        forEachActiveCell(cells, new CellEffect(3, this));

        // The null and alive checks run before cellVolume is read. The Shadows count is reset to 2
        // on each pass rather than added to.
        if (Run.instance.hero != null && Run.instance.hero.isAlive() && cellVolume(Run.instance.hero.pos) > 0) {
            Buff.attachTo(Run.instance.hero, Shadows.class).count = 2;
        }
    }

}
