/*
 * Defines Reprisal, a positive timed buff that carries an integer stored value, shows it in its
 * description and saves it alongside the base buff state.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.ValueSupplier;

public class WarriorArts {

    public static class Reprisal extends TimedBuff {

        public int stored;

        {
            nature = Buff.Nature.POSITIVE;
            iconIndex = 20;
            iconColor = new float[] { 0.5f, 0.8f, 1f };
            valueSupplier = new ValueSupplier(11, this);

            // Starts at zero until set elsewhere or restored from a bundle.
            stored = 0;
        }

        @Override
        public final String getDescription() {
            return Messages.getFor(this, "desc", stored, getLevelText());
        }

        @Override
        public final float getDuration() {
            // Falls linearly from 1 at total level 0 to 0 at 12 and stays at 0 beyond; total level
            // 3 gives 9/12 = 0.75.
            return Math.max(0f, (12f - getTotalLevel()) / 12f);
        }

        @Override
        public final void storeInBundle(Bundle b) {
            // Base state is written first, and stored goes under the same key that
            // restoreFromBundle reads.
            super.storeInBundle(b);
            b.putAt(stored, "stored");
        }

        @Override
        public final void restoreFromBundle(Bundle b) {
            super.restoreFromBundle(b);
            stored = b.getInt("stored");
        }
    }
}
