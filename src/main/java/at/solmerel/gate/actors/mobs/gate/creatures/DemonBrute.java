/*
 * Defines a slow, heavy infernal GuardedCreature that cripples its target on a bonus hit; its
 * blocking comes from the parent, as no block hooks are overridden here.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;

import unnamed.Amount;

// Dämonische Bestie: großer Nahkämpfer mit Block-Abwehr, verkrüppelt bei Treffer.
public class DemonBrute extends GuardedCreature {
    public DemonBrute() {
        super();
        hpScale = 1.5f;
        damageScale = 1.2f;
        bonusScale = 1.4f;
        baseSpeed = 0.85f; // langsam
        properties.add(Char.Property.INFERNAL);
        // Runs after INFERNAL is added and every scale is set.
        resetStats();

    }

    @Override
    public final String getSpriteName() {
        return "demon_brute";
    }

    @Override
    public final void onBonusHit(int dmg, Char ch) {
        // Verkrüppelung
        Buff.attachScaled(ch, Cripple.class, new Amount(5), 2f);
    }

    /**
     * Same size factor as the death slime.
     */
    @Override
    public final float getScale() {
        return 1.15f;
    }
}
