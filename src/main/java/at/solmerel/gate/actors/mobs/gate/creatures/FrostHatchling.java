/*
 * A small, fast, flying frost creature that is immune to Frost and Chill. Its bonus hits attach a
 * scaled Chill.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

public class FrostHatchling extends GateCreature {

    {
        properties.add(Property.SMALL);
        hpScale = 0.85f;
        damageScale = 1.00f;
        attackScale = 1.30f;
        baseSpeed = 1.2f;
        flying = true;
        immunities.add(Frost.class);
        immunities.add(Chill.class);
        resetStats();
    }

    @Override public final String getSpriteName() { return "hatchling_frost"; }

    @Override
    public final void onBonusHit(int dmg, Char target) {
        // Chill strength is 4f, as for the warlock and the archer. Several other frost creatures
        // use 3f.
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 4f);
    }
}
