/*
 * Defines a tier-three whirl hand weapon and its Whirl buff, a positive, dispellable timed effect
 * lasting 4 turns before resistance reduces it.
 */
package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;

public class Scimitar extends HandWeapon {
    {
        setArmory(Armory.TIER3_WHIRL);
    }

    public static class Whirl extends TimedBuff {
        {
            nature = Buff.Nature.POSITIVE;
            dispellable = true;
        }

        @Override
        public final float getDuration() {
            return reduceByResistance(4f);
        }

        {
            iconIndex = 64;
        }
    }
}
