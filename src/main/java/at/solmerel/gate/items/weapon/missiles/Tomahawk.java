/*
 * Thrown tomahawk that makes its target bleed on top of normal damage.
 */
package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;

public class Tomahawk extends ThrownWeapon {


    public Tomahawk() {
        setSpec(Munitions.tomahawkSpec);
    }


    @Override
    public final int adjustDamage(Char attacker, Char defend, int damage) {
        // The bleed uses the unadjusted damage, rounded, so 7 gives 4.2 and then 4; an existing
        // Bleeding is reused and topped up.
        Buff.getOrAttach(defend, Bleeding.class, Bleeding::new)
                .addBleed(Math.round(damage * 0.6F));


        return super.adjustDamage(attacker, defend, damage);
    }


}
