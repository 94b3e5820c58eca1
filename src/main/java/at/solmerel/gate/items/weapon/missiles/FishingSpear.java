/*
 * Thrown spear that hits AquaDrake targets for at least half their max HP.
 */
package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.mobs.common.AquaDrake;

public class FishingSpear extends ThrownWeapon {


    public FishingSpear() {
        setSpec(Munitions.fishingSpearSpec);
    }


    @Override
    public final int adjustDamage(Char attacker, Char defender, int damage) {
        // The floor is applied before super sees the damage: with maxHp 41 and damage 7 it passes
        // max(7, 20) = 20.
        return super.adjustDamage(attacker, defender, defender instanceof AquaDrake
                ? Math.max(damage, defender.maxHp / 2)
                : damage);
    }


}
