/*
 * Groups two positive augment buffs whose kinds the Kind enum names. Body is timed and holds an
 * armor value and a turn cap; its description shows the armor times five, and its duration is
 * measured against the cap. Strength is a plain buff that counts hits. Each buff writes its own
 * fields after the parent's state and reads them back under the same keys.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

public class Augments {

    public enum Kind {
        BODY, STRENGTH
    }

    public static class Body extends TimedBuff {

        public int armor;
        public int turns;

        {
            nature = Buff.Nature.POSITIVE;
            iconIndex = 20;
            iconColor = new float[]{0.35f, 0.7f, 1f};
        }

        @Override
        public String getDescription() {
            // Example: an armor of 3 is described as 15.
            return Messages.get(this, "desc", armor * 5, getLevelText());
        }

        // Share of the turn cap that has already passed.
        @Override
        public float getDuration() {
            // The divisor is at least 1, so a zero cap cannot divide by zero, and the result is
            // floored at 0 once the level passes the cap.
            return Math.max(0f, (turns - getTotalLevel()) / Math.max(1, turns));
        }

        @Override
        public void storeInBundle(Bundle bundle) {
            super.storeInBundle(bundle);
            bundle.putAt(armor, "armor");
            bundle.putAt(turns, "turns");
        }

        @Override
        public void restoreFromBundle(Bundle bundle) {
            super.restoreFromBundle(bundle);
            armor = bundle.getInt("armor");
            turns = bundle.getInt("turns");
        }
    }

    public static class Strength extends Buff {

        public int hits;

        {
            nature = Buff.Nature.POSITIVE;
            iconIndex = 45;
            iconColor = new float[]{0.35f, 0.7f, 1f};
            // The lambda reads hits on each call, so the value it supplies follows later changes
            // to the count.
            valueSupplier = () -> hits;
        }

        @Override
        public String getDescription() {
            // The first argument always rounds to 30.
            return Messages.get(this, "desc", Math.round(29.999996f), hits);
        }

        @Override
        public void storeInBundle(Bundle bundle) {
            super.storeInBundle(bundle);
            bundle.putAt(hits, "hits");
        }

        @Override
        public void restoreFromBundle(Bundle bundle) {
            super.restoreFromBundle(bundle);
            hits = bundle.getInt("hits");
        }
    }
}
