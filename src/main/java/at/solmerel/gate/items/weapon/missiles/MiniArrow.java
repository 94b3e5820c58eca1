/*
 * Arrow thrown weapon using arrowSpec, whose accuracy drops to zero while hero.accuracyBlocked.
 */
package at.solmerel.gate.items.weapon.missiles;

import at.solmerel.gate.actors.hero.Hero;

public class MiniArrow extends ThrownWeapon {


    public MiniArrow() {
        setSpec(Munitions.arrowSpec);
    }


    @Override
    public final float getAccuracy(Hero hero) {
        // A null hero skips the check and gets baseAccuracy(null).
        return hero != null && hero.accuracyBlocked ? 0 : baseAccuracy(hero);
    }


}
