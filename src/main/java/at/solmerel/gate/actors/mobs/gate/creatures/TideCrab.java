/*
 * A slow, aquatic beast that cripples on its bonus hits. Its sprite name alternates between two
 * variants, chosen by the parity of its serial.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

/**
 * Thick shell: slow, but well armored. Cripples what it hits.
 */
public class TideCrab extends GateCreature {
    public TideCrab() {
        this.properties.add(Property.BEAST);
        this.hpScale = 0.9f;
        this.damageScale = 0.8f;
        this.bonusScale = 1.7f;
        this.baseSpeed = 0.9f;
        this.properties.add(Property.AQUATIC);

        resetStats();
    }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        // The factor of 2 goes to Buff.attachScaled along with the Cripple class.
        Buff.attachScaled(enemy, Cripple.class, new Amount(5), 2);
    }

    @Override
    public final String getSpriteName() {
        // Even serials get the lighthouse variant and odd serials the plain one, so the look stays
        // the same for the same serial.
        if (ensureSerial() % 2 == 0) return "tide_crab_lighthouse";
        else return "tide_crab";
    }

}
