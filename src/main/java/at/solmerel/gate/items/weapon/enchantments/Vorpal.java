/*
 * Weapon imbuement that does not act on the current hit. On a 25% chance scaled by the attacker's
 * proc multiplier, it attaches a VorpalTracker to the attacker, and the tracker's onDamageDealt
 * hook bleeds the next struck target and then detaches. Defenders immune to bleeding skip the roll
 * entirely.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hooks;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.Random;

import unnamed.Amount;

public class Vorpal extends Weapon.Imbuement {
   public static final ItemSprite.Glowing GLOWING = new ItemSprite.Glowing(11167334);

   @Override
   public final ItemSprite.Glowing getGlowing() {
      return GLOWING;
   }

   @Override
   public final int proc(Weapon weapon, Char attacker, Char defender, int damage) {
      if (!defender.isImmune(Bleeding.class)) {
         float procChance = Weapon.Imbuement.procChanceMultiplier(attacker) * 0.25f;
         if (Random.nextFloat() < procChance) {
            VorpalTracker tracker = Buff.attachTo(attacker, VorpalTracker.class);
            // A chance above 1 is carried into the later bleed amount; otherwise the multiplier is
            // 1.
            tracker.multiplier = Math.max(1.0f, procChance);
         }
      }

      return damage;
   }

   // Applies bleeding on the next strike, then removes itself.
   public static class VorpalTracker extends TimedBuff implements Hooks.Striker {
      /**
       * Scales the bleed amount; the constructor starts it at 1.
       */
      public float multiplier;

      public VorpalTracker() {
         this.multiplier = 1.0f;
      }

      @Override
      public final void onDamageDealt(int damage, Char target) {
         if (target.isAlive() && !target.isImmune(Bleeding.class)) {
            // The bleed is 60% of the damage dealt times the multiplier, e.g. 10 damage at
            // multiplier 1 gives 6.
            Buff.getOrAttach(target, Bleeding.class, new Amount(29)).applyBleed(0.6f * (float)damage * this.multiplier, Vorpal.class);
         }

         // The tracker detaches even when the target is dead or immune, so it covers exactly one
         // strike.
         this.detach();
      }
   }
}
