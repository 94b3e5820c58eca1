/*
 * Raw Consumer that passes each accepted Integer, with the bound hero, to the weapon's
 * applyChoice; null is ignored, and a non-Integer value throws ClassCastException.
 */
package unnamed;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.weapon.melee.HandWeapon;

import java.util.function.Consumer;

public final class HandWeaponConsumer implements Consumer {

    public final HandWeapon weapon;
    public final Hero hero;

    @Override
    public final void accept(Object value) {
        Integer i = (Integer) value;
        if (i != null) weapon.applyChoice(hero, i);
    }

    public HandWeaponConsumer(Hero hero, HandWeapon handWeapon) {
        weapon = handWeapon;
        this.hero = hero;
    }
}
