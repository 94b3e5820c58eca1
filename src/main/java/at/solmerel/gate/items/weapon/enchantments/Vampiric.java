/*
 * Weapon imbuement that may heal the attacker after hitting a defender of a different alignment.
 * The chance grows as the attacker's health drops, and the returned damage is never changed.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

public class Vampiric extends Weapon.Imbuement {
   public static final ItemSprite.Glowing GLOWING = new ItemSprite.Glowing(6684706);

   @Override
   public final ItemSprite.Glowing getGlowing() {
      return GLOWING;
   }

   @Override
   public final int proc(Weapon weapon, Char attacker, Char defender, int damage) {
      int maxHp = attacker.maxHp;
      // The factor runs from 0.05 at full health to 0.30 at zero health; e.g. 50 of 100 HP missing
      // gives 0.5 × 0.25 + 0.05 = 0.175.
      float missingFactor = (float)(maxHp - attacker.hp) / (float)maxHp * 0.25f + 0.05f;
      float procChance = Weapon.Imbuement.procChanceMultiplier(attacker) * missingFactor;
      if (defender.alignment != attacker.alignment && !(Random.nextFloat() >= procChance)) {
         // The heal is half the damage, times any chance above 1, capped at the missing HP. E.g.
         // 20 damage heals 10, or only 4 if 4 HP are missing.
         int healed = Math.min(attacker.maxHp - attacker.hp, Math.round((float)damage * 0.5f * Math.max(1.0f, procChance)));
         if (healed > 0 && attacker.isAlive()) {
            attacker.hp += healed;
            CharSprite sprite = attacker.sprite;
            if (sprite != null) {
               sprite.getHealEmitter().burst(Particles.twinkleMedium, 2);
               attacker.sprite.showFloatText(65280, Integer.toString(healed), 18);
            }
         }

         return damage;
      } else {
         return damage;
      }
   }
}
