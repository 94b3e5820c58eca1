/*
 * Thrown mace that cripples whatever it damages, using Munitions.maceSpec for its stats.
 */
package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Cripple;

public class ThrowingMace extends ThrownWeapon {


    public ThrowingMace() {
        setSpec(Munitions.maceSpec);
    }


    @Override
    public final int adjustDamage(Char attacker, Char hit,
                                  int damage) {
        // Cripple is attached, scaled by 10, before super adjusts the damage, so it applies
        // whatever the final damage turns out to be.
        Buff.attachScaled(hit, Cripple.class, Cripple::new, 10.0F);
        return super.adjustDamage(attacker, hit, damage);
    }


}
