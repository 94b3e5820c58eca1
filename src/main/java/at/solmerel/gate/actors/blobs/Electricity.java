/*
 * A fading blob that spreads through water. Each turn every water region touching a charged cell
 * is raised to that cell's charge, and the raised values are stored in charges before the usual
 * decrement. affectCells then hands charges to the per-cell consumer, so it must run after spread,
 * as act does. As a Hero.Doom it also ends the game and logs a message when it is the cause of
 * death.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.BlobEmitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayDeque;
import java.util.ArrayList;

import unnamed.ElectricityConsumer;

public class Electricity extends Fading implements Hero.Doom {

    {
        priority = -21;
    }

    /**
     * Undecremented charge for the current turn, written by spread and read by affectCells, which
     * ignores its argument.
     */
    public int[] charges = new int[0];

    @Override
    public final void emitEffects(BlobEmitter emitter) {
        emitter.start(Particles.haloPulse, 0.4f, 0);
    }

    @Override
    public final int[] spread(int[] cells) {
        final Level level = Run.instance.level;
        final int w = level.width;
        final int[] result = cells.clone();
        // 0 means dry or not yet visited; water regions are numbered from 1, and maxCharges index
        // 0 is a placeholder so numbers line up with indices.
        final int[] componentMap = new int[cells.length];
        final ArrayList<Integer> maxCharges = new ArrayList<>();
        maxCharges.add(0);

        // every charged cell lifts the charge of each conductive region it touches
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] > 0) {
                // The charged cell and its four neighbours can each touch water that joins a
                // region.
                final int[] cellsToAffect = {
                        i,
                        i - 1,
                        i + 1,
                        i - w,
                        i + w
                };
                for (int cell : cellsToAffect) {
                    if (cell >= 0 && cell < cells.length && level.water[cell]) {
                        // Each water region is flood-filled once, on first contact, across the
                        // four neighbours, and every cell gets the same region number.
                        if (componentMap[cell] == 0) {
                            final int activeComponent = maxCharges.size();
                            maxCharges.add(0);
                            componentMap[cell] = activeComponent;
                            final ArrayDeque<Integer> activeCells = new ArrayDeque<>();
                            activeCells.add(cell);
                            while (!activeCells.isEmpty()) {
                                final int activeCell = activeCells.poll();
                                final int[] neighbours = {
                                        activeCell - 1,
                                        activeCell + 1,
                                        activeCell - w,
                                        activeCell + w
                                };
                                for (int neighbour : neighbours) {
                                    if (neighbour >= 0 && neighbour < cells.length && level.water[neighbour] && componentMap[neighbour] == 0 && /* prevent wrapping issues */ Math.abs((neighbour % w) - (activeCell % w)) <= 1) {
                                        componentMap[neighbour] = activeComponent;
                                        activeCells.add(neighbour);
                                    }
                                }
                            }
                        }
                        final int region = componentMap[cell];
                        // A region keeps the highest charge that touches it; every recorded value
                        // is positive, because only charged cells reach this point.
                        maxCharges.set(region, Math.max(maxCharges.get(region), cells[i]));
                    }
                }
            }
        }

        // Example: a cell with 5 beside a pool sets every pool cell to at least 5; charges keeps
        // 5, while the returned cells hold 4.
        for (int i = 0; i < cells.length; i++) {
            int region = componentMap[i];
            if (region > 0) {
                result[i] = Math.max(result[i], maxCharges.get(region));
            }
        }
        charges = result;
        return decrementCells(result);
    }

    @Override
    public final void affectCells(int[] cellsToAffect) {
        final int[] charges = this.charges;
        // Integer division; for example a progress value of 12 gives 2 + 2 = 4.
        final int baseDamage = 2 + (Gate.progressFraction() / 5);
        forEachActiveCell(charges, new ElectricityConsumer(this, charges, baseDamage));
    }

    @Override
    public final void onDoomed() {
        Gate.onGameOver(this.getClass());
        GLog.warn(Messages.text(this, "ondeath"));
    }
}
