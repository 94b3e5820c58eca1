/*
 * Defines a fast, fragile flying animal creature that slows its target on a bonus hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Strength;

// Wolkenrabe: schneller Flieger, verlangsamt das Ziel bei Treffer.
public class CloudRaven extends GateCreature {
    public CloudRaven() {
        super();
        properties.add(Char.Property.WILD);
        // Health and damage scales below 1 make the raven weaker than the base values, offset by
        // faster attacks and movement.
        hpScale = 0.60f;
        damageScale = 0.75f;
        attackScale = 1.4f;
        baseSpeed = 1.5f;       // schnell
        flying = true;
        properties.add(Char.Property.ANIMAL);
        // Called after both property additions and all scale and flag changes.
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "cloud_raven";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Verlangsamung
        Buff.attachScaled(ch, Slow.class, new Strength(23), 2f);
    }
}
