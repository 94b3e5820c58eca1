/*
 * Weapon imbuement that only acts when the attacker's stealth is above zero. In that case it
 * attaches a scaled Invisibility buff to the attacker and rescales the damage by weapon level;
 * otherwise the damage passes through unchanged.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;

import unnamed.BuffSource;
import unnamed.Interpolator;

public class ShadowBlade extends Weapon.Imbuement {
   public static final ItemSprite.Glowing GLOWING = new ItemSprite.Glowing(3149888);

   @Override
   public final ItemSprite.Glowing getGlowing() {
      return GLOWING;
   }

   @Override
   public final int proc(Weapon weapon, Char attacker, Char defender, int damage) {
      if (attacker.stealth() > 0) {
         int level = Math.max(0, weapon.level());
         Buff.attachScaled(attacker, Invisibility.class, new BuffSource(23), 1.0f);
         // A negative weapon level is floored to zero before the interpolation. The result is then
         // multiplied by the attacker's proc multiplier and rounded.
         float scaled = Interpolator.interpolate(level, 0.05f, 1.4f, damage);
         return Math.round(scaled * Weapon.Imbuement.procChanceMultiplier(attacker));
      } else {
         return damage;
      }
   }
}
