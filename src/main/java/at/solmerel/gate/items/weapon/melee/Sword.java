package at.solmerel.gate.items.weapon.melee;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.TimedBuff;

public class Sword extends HandWeapon {

    {
        setArmory(Armory.TIER1_CLEAVE);
    }

    /**
     * Granted by a kill with the cleave art: the next cleave costs no charge.
     */
    public static class Cleaving extends TimedBuff {
        {
            nature = Buff.Nature.POSITIVE;
        }

        @Override
        public float getDuration() {
            return 5f;
        }
    }
}
