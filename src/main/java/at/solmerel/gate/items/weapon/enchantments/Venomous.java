/*
 * Weapon imbuement that, on a one-in-three chance scaled by the attacker's proc multiplier,
 * poisons the defender or extends its existing poison. The damage is returned unchanged either
 * way.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Poison;
import at.solmerel.gate.actors.buffs.Ticking;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

public class Venomous extends Weapon.Imbuement {
   public static final ItemSprite.Glowing GLOWING = new ItemSprite.Glowing(4456618);

   @Override
   public final ItemSprite.Glowing getGlowing() {
      return GLOWING;
   }

   @Override
   public final int proc(Weapon weapon, Char attacker, Char defender, int damage) {
      int level = Math.max(0, weapon.level());
      float procChance = Weapon.Imbuement.procChanceMultiplier(attacker) * 0.33333334f;
      if (!(Random.nextFloat() >= procChance)) {
         float multiplier = Math.max(1.0f, procChance);
         if (!defender.hasBuff(Poison.class)) {
            // A defender without poison first gets one with 3 left, and the extension below then
            // applies in both cases.
            Buff.getOrAttach(defender, Poison.class, new Amount(22)).setLeft(3.0f);
         }

         // The buff is fetched again by class so that a poison the defender already had is
         // extended the same way as a fresh one.
         Ticking poison = defender.buff(Poison.class);
         if (poison != null) {
            // level / 2 uses integer division; e.g. level 3 at multiplier 1 adds 1 + 3 = 4 to
            // left.
            float extra = multiplier * (float)(level / 2 + 3);
            poison.left += extra;
         }

         CharSprite sprite = defender.sprite;
         if (sprite != null) {
            sprite.getEmitter().burst(Particles.greenSparkle, 5);
         }

         return damage;
      } else {
         return damage;
      }
   }
}
