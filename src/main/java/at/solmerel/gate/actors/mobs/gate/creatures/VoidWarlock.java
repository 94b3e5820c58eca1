/*
 * A Warlock variant that changes only its projectile, sprite, summon class and bonus hit. It
 * answers VoidShade when asked what to summon, and it applies Weakness.
 */
package at.solmerel.gate.actors.mobs.gate.creatures;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.actors.mobs.Mob;

import unnamed.Amount;

/**
 * A warlock that weakens what it hits and summons void shades.
 */
public class VoidWarlock extends Warlock {
    public VoidWarlock() {
        // Set before resetStats() so that call runs with the new projectile type already in place.
        projectileType = 17;
        resetStats();
    }

    @Override
    public final String getSpriteName() { return "warlock_void"; }

    @Override
    public final Class<? extends Mob> getSummonClass() { return VoidShade.class; }

    @Override
    public final void onBonusHit(int cell, Char enemy) {
        // A factor of 4 is one more than VoidHatchling passes for the same buff.
        Buff.attachScaled(enemy, Weakness.class, new Amount(21), 4);
    }
}
