/*
 * Organic, armored creature with slightly raised HP and damage; its one hook chills the target on
 * bonus hits via Buff.attachScaled with a scale of 2.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.ObjectFactory;

/** A creature whose hits chill the target. */
public class SnowBoar extends GateCreature {

    public SnowBoar() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 1.1f;
        damageScale = 1.1f;
        attackScale = 1.0f;
        properties.add(Char.Property.ARMORED);
        // resetStats comes last, after both the properties and the scales are set.
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "snow_boar"; }

    @Override
    public final void onBonusHit(final int dmg, final Char target) {
        Buff.attachScaled(target, Chill.class, new ObjectFactory(3), 2);
    }
}
