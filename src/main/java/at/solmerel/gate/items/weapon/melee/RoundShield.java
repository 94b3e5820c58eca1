/*
 * Defines a shield-type hand weapon whose stat grows by 3 per level from a base of 10, plus a
 * positive timed buff lasting a resistance-reduced 8 turns.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.messages.Messages;

public class RoundShield extends HandWeapon {
    {
        setArmory(Armory.TIER3_SHIELD);
    }

    @Override
    public final int statValue(int lvl) {
        // Floored at zero: level 2 gives 16, level -4 gives -2 and so returns 0.
        return Math.max(0, 10 + 3 * lvl);
    }

    @Override
    public final String info() {
        return describeStats(this);
    }

    public static String describeStats(HandWeapon w) {
        // Unidentified items show the level-0 value as a typical figure instead of the real one.
        if (w.identified) {
            int value = w.statValue(w.level());
            return Messages.format(w, "stats_desc", value, Char.signed(value));
        }
        int value = w.statValue(0);
        return Messages.format(w, "typical_stats_desc", value, Char.signed(value));
    }

    public static class Raised extends TimedBuff {
        {
            nature = Buff.Nature.POSITIVE;
            dispellable = true;
        }

        @Override
        public final float getDuration() {
            return reduceByResistance(8f);
        }

        {
            iconIndex = 61;
        }
    }
}
