/*
 * Defines a slow, high-health creature drawn larger than usual that roots its target on a bonus
 * hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Strength;

// Verderbter Baumhirte: langsam und zäh, hält Ziele mit Wurzeln fest.
public class CorruptedTreant extends GateCreature {
    public CorruptedTreant() {
        super();
        hpScale = 1.8f;
        bonusScale = 1.6f;
        // Below 1, so it moves slower than the base pace.
        baseSpeed = 0.85f; // langsam
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "treant_corrupted";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Wurzeln
        Buff.attachScaled(ch, Roots.class, new Strength(5), 2f);
    }

    @Override
    public final float getScale() {
        // Fixed factor returned regardless of state, separate from the stat scales set in the
        // constructor.
        return 1.9375f;
    }
}
