/*
 * Defines a combo hand weapon and its Flurry buff, which keeps a six-slot rolling count of recent
 * hits. Each act shifts the counts one slot older and ends the buff once every slot is zero.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;

import unnamed.ValueSupplier;

public class Sai extends HandWeapon {
    {
        setArmory(Armory.TIER3_COMBO);
    }

    public static class Flurry extends Buff {
        public int[] hits = new int[6];

        @Override
        public final int icon() {
            Hero hero = Run.instance.hero;
            if (hero != null) {
                Belongings b = hero.belongings;
                Weapon w1 = b.mainWeapon;
                Weapon w2 = b.secondWeapon;
                if ((w1 instanceof Sai || w1 instanceof Gloves || w1 instanceof Gauntlet)
                        || (w2 instanceof Sai || w2 instanceof Gloves || w2 instanceof Gauntlet)) return 69;
                return 127;
            }
            return 127;
        }

        {
            valueSupplier = new ValueSupplier(1, this);
        }

        @Override
        public final boolean act() {
            // Shifting from the top down drops hits[5] and moves each count one slot older; a
            // count put in slot 0 is dropped on the sixth act after.
            for (int i = 5; i > 0; i--) hits[i] = hits[i - 1];
            hits[0] = 0;

            if (totalHits() == 0) {
                detach();
            } else {
                addDelay(1f);
            }
            return true;
        }

        public final int totalHits() {
            int sum = 0;
            for (int i : hits) sum += i;
            return sum;
        }

        @Override
        public final String getDescription() {
            return Messages.format(this, "desc", totalHits());
        }

        private static final String HITS = "hits";

        @Override
        public final void storeInBundle(Bundle bundle) {
            super.storeInBundle(bundle);
            bundle.putInts(HITS, hits);
        }

        @Override
        public final void restoreFromBundle(Bundle bundle) {
            super.restoreFromBundle(bundle);
            int[] toRestore = bundle.getInts(HITS);
            hits = new int[6];
            // Copies at most six saved counts; a shorter saved array leaves the remaining slots
            // zero.
            System.arraycopy(toRestore, 0, hits, 0, Math.min(toRestore.length, hits.length));
        }
    }
}
