/*
 * A negative duration buff with no logic of its own that shares icon index 29 with DeathRefusal.
 */
package at.solmerel.gate.actors.buffs.minion;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.DurationBuff;

public class SpentSoul extends DurationBuff {

    {
        nature = Buff.Nature.NEGATIVE;
        iconIndex = 29;
    }
}
