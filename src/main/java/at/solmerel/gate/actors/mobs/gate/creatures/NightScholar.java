/*
 * A risen Warlock variant that fires projectile type 11 and summons LoosePage minions, binding
 * each one as it is summoned. Its bonus hits blind the target.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.mobs.Mob;

import unnamed.ObjectFactory;

public class NightScholar extends Warlock {

    public NightScholar() {
        projectileType = 11;
        properties.add(Char.Property.RISEN);
        // resetStats runs again here because Warlock's constructor ran it before these changes.
        resetStats();
    }

    @Override public final String getSpriteName() { return "night_scholar"; }
    @Override public final Class getSummonClass() { return LoosePage.class; }
    /**
     * The cast assumes every minion passed in is of the class that getSummonClass returns.
     */
    @Override public final void onSummoned(Mob minion) { ((LoosePage) minion).bind(); }

    @Override
    public final void onBonusHit(int bonus, Char nearby) {
        Buff.attachScaled(nearby, Blindness.class, new ObjectFactory(16), 2.0f);
    }
}
