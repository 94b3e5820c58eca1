/*
 * Fading blob whose static helpers apply cold to one cell and can be called from other code.
 * freezeCell gives Frost, clears any Fire and freezes a heap. chillCell adds Chill and turns it
 * into Frost once it fills up. The blob itself only emits particles and passes active cells to a
 * shared cell effect.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.Heap;

import unnamed.CellEffect;

public class Freezing extends Fading {

    public static void freezeCell(int pos) {
        Char ch = Turns.occupancy.getAt(pos);
        if (ch != null) {
            // Standing water triples the Frost amount, from 10 to 30.
            float time = Run.instance.level.water[pos] ? 30f : 10f;
            Buff.attachWithAmount(ch, Frost.class, time);
        }

        // Any Fire volume in the cell is cleared, so freezing a cell puts out its flames.
        Blob fuel = Run.instance.level.blobs.get(Fire.class);
        if (fuel != null) {
            fuel.clearCell(pos);
        }

        Heap h = Run.instance.level.heaps.get(pos);
        if (h != null) {
            h.freeze();
        }

        // Only the particles depend on visibility; the Frost, fire and heap changes above apply
        // either way.
        if (!Run.instance.level.visible[pos]) {
            return;
        }

        CellEmitter.emitCell(pos).start(Particles.bloomBurst, .2f, 5);

    }

    public static void chillCell(int pos, Class src) {
        Char ch = Turns.occupancy.getAt(pos);
        if (ch != null && ch.isAlive() && !ch.isImmune(src)) {

            // A character that is already frozen has its Frost extended by a scaled 2 instead of
            // gaining Chill.
            if (ch.hasBuff(Frost.class)) {
                Buff.attachWithAmountScaled(ch, Frost.class, 2f);
            } else {
                Chill chill = ch.buff(Chill.class);
                float amount = Run.instance.level.water[pos] ? 5 : 3;
                // Caps the added chill so the total moves toward 10. With 7 remaining and a bonus
                // of 1, a wet cell adds min(5, 3) = 3. A cap of zero or less adds nothing.
                if (chill != null) amount = Math.min(amount,
                        (10f - chill.getRemaining()) * ch.bonusFor(Chill.class));
                if (amount > 0) {
                    chill = Buff.attachWithAmountScaled(ch, Chill.class, amount);
                }
                // Once remaining chill reaches about 10, the character gets Frost 10 unless it is
                // immune. The 9.99 threshold lets a float total just under 10 count.
                if (chill != null
                        && chill.getRemaining() >= 9.99f
                        && !ch.isImmune(Frost.class)) {
                    Buff.attachWithAmount(ch, Frost.class, 10f);
                }
            }
        }

        // The heap freezes even when no living, non-immune character is in the cell.
        Heap h = Run.instance.level.heaps.get(pos);
        if (h != null) {
            h.freeze();
        }

    }

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.bloomBurst, .05f, 0);
    }

    @Override
    public final void affectCells(int[] cells) {
        forEachActiveCell(cells, new CellEffect(4, this));
    }

}
