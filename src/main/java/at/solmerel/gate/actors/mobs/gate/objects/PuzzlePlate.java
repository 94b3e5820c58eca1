/*
 * Lets the hero press a symbol plate that is checked against the first mural found within eight
 * cells of it. A press matching the mural's next expected symbol advances the mural's progress,
 * and the third correct press marks the mural solved and drops a chest holding a random bracelet
 * or wand, or 150 gold if no item is generated. A mismatch sets progress back to zero and damages
 * the hero. Puzzle state lives on the mural, so several plates share one sequence, while the plate
 * stores only its own symbol.
 */
package at.solmerel.gate.actors.mobs.gate.objects;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

/**
 * Press-plate mapped to a {@link PuzzleMural} via the plate's {@link #symbol}. Triggering it in the
 * mural's {@code order} advances progress; in the right order awards a reward chest. A wrong plate
 * resets the progress and hurts the hero.
 */
public class PuzzlePlate extends GateObject {

    /**
     * Index into PuzzleMural.symbols for the display name, compared directly with entries of the
     * mural's order array and clamped to 0..2 only for the kind id.
     */
    public int symbol;

    @SuppressWarnings("unused")
    public PuzzlePlate() {
        scaleStatsToDepth();
        alignment = Alignment.BYSTANDER;
        mind = idleMind;
        properties.add(Property.CONSTRUCT);
        rewardScale = 0;
        symbol = 0;
    }

    @Override
    public String name() {
        // Nests the mural's localized symbol name into the plate's "name_sym" text, so symbol must
        // be a valid index of PuzzleMural.symbols.
        return Messages.forClass(
                PuzzlePlate.class,
                "name_sym",
                Messages.forClass(PuzzleMural.class, "sym_" + PuzzleMural.symbols[symbol]));
    }

    @Override
    public boolean interact(Char c) {
        // Presses by anything other than the hero do nothing but still report the interaction as
        // handled.
        if (c != Run.instance.hero) {
            return true;
        }
        // Find the first mural within range 8 to register the press against.
        PuzzleMural mural = null;
        // When several murals lie within range, the iteration order of level.mobs decides which
        // one is used.
        for (Mob m : Run.instance.level.mobs) {
            if (m instanceof PuzzleMural) {
                int dist = Run.instance.level.distance(m.pos, pos);
                if (dist <= 8) {
                    mural = (PuzzleMural) m;
                    break;
                }
            }
        }
        // With no mural nearby, or one already solved, the press is ignored.
        if (mural == null) {
            return true;
        }

        if (mural.solved) {
            return true;
        }

        // progress is used directly as an index into order, so it must stay inside that array's
        // bounds.
        int expected = mural.order[mural.progress];
        if (expected == symbol) {
            mural.progress++;
            GLog.warning(Messages.forObject(mural, "click", mural.progress));
            // For example, a correct press at progress 2 raises it to 3 and solves the puzzle;
            // solved then blocks further presses.
            if (mural.progress == 3) {
                mural.solved = true;
                // Random.nextInt(3) picks one of three slots, two of which are BRACELET, so a
                // bracelet category comes up twice as often as a wand.
                Item loot =
                        Generator.random(
                                new Generator.Category[] {
                                    Generator.Category.BRACELET,
                                    Generator.Category.WAND,
                                    Generator.Category.BRACELET
                                }[Random.nextInt(3)]);
                if (loot != null) {
                    // The generated item is uncursed before it is placed in the chest.
                    loot.cursed = false;
                }
                // A negative chest cell means no cell was chosen, so the chest lands on the
                // mural's own cell.
                int reward = mural.chest;
                if (reward < 0) {
                    reward = mural.pos;
                }
                int dropCell = reward;
                Heap heap =
                        Run.instance
                                .level
                                .drop(dropCell, loot != null ? loot : new Gold(150));
                // The heap returned by drop is turned into a chest and its sprite is told to play
                // the drop.
                heap.type = Heap.Type.CHEST;
                heap.sprite.drop(heap);
                GLog.good(Messages.forObject(mural, "solved"));
                Achievements.unlockAchievement("riddle");
            }
        } else {
            // A wrong press restarts the sequence, so the next correct press must match the first
            // entry of order again.
            mural.progress = 0;
            Hero h = Run.instance.hero;
            // For example, 60 max HP gives 5 damage, and 11 max HP gives 0, which is raised to the
            // minimum of 1.
            int damage = Math.max(1, h.maxHp / 12);
            h.damage(damage, mural);
            GLog.bad(Messages.forObject(mural, "wrong"));
            Gate.onHeroKilled(h, mural.getClass(), mural.name());
        }
        return true;
    }

    @Override
    public boolean isImmune(Class c) {
        return true;
    }

    @Override
    public int getKindId() {
        // Clamps symbol to 0..2, so ids run from 22 to 24; a symbol of 5 yields 24 and -1 yields
        // 22.
        return 22 + Math.max(0, Math.min(2, symbol));
    }

    @Override
    public void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // The "symbol" key must match the one read in restoreFromBundle.
        bundle.putAt(symbol, "symbol");
    }

    @Override
    public void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        symbol = bundle.getInt("symbol");
    }
}
