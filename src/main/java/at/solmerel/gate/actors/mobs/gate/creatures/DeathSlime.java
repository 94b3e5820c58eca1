/*
 * Defines a slow, high-health creature drawn slightly larger that weakens its target on a bonus
 * hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

// Todes-Slime: zäher Tank, Weakness bei Treffer.
public class DeathSlime extends GateCreature {
    public DeathSlime() {
        super();
        properties.add(Char.Property.WILD);
        hpScale = 1.8f;
        // Same health, bonus and speed scales as the corrupted treant; the WILD property, the
        // effect and the size differ.
        bonusScale = 1.6f;
        baseSpeed = 0.85f;         // langsam
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "slime_death";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Schwäche
        Buff.attachScaled(ch, Weakness.class, new Amount(21), 3f);
    }

    @Override
    public final float getScale() {
        return 1.15f;
    }
}
