/*
 * Organic slime with a 0.4 HP scale and a 0.7 draw scale; it only adjusts stats, immunities and
 * its reward.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Frost;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

/**
 * A small slime, immune to frost and chill, worth half the usual reward.
 */
public class SmallSlime extends GateCreature {

    public SmallSlime() {
        properties.add(Char.Property.ORGANIC);
        hpScale = 0.4f;
        damageScale = 0.6f;
        attackScale = 1.3f;
        immunities.add(Frost.class);
        immunities.add(Chill.class);
        resetStats();
        // Placed after resetStats so the halving applies to the value resetStats leaves; Math.max
        // keeps the reward at least 1.
        rewardScale = Math.max(1, rewardScale / 2);
    }

    @Override
    public final String getSpriteName() { return "slime_small"; }

    @Override public final float getScale() { return 0.7f; }
}
