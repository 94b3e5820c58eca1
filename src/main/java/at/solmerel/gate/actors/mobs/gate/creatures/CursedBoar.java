/*
 * Defines a tougher, harder-hitting animal creature at regular speed that weakens its target on a
 * bonus hit.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.gate.GateCreature;

import unnamed.Amount;

// Verfluchter Eber: schwächt das Ziel bei Treffer.
public class CursedBoar extends GateCreature {
    public CursedBoar() {
        super();
        properties.add(Char.Property.WILD);
        hpScale = 1.25f;
        damageScale = 1.2f;
        baseSpeed = 1f;              // reguläres Tempo
        properties.add(Char.Property.ANIMAL);
        resetStats();
    }

    @Override
    public final String getSpriteName() {
        return "cursed_boar";
    }

    /**
     * Attaches Weakness scaled by 3, a larger factor than the 2 the cloud guard and raven use for
     * their effects.
     */
    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Schwäche
        Buff.attachScaled(ch, Weakness.class, new Amount(21), 3f);
    }
}
