/*
 * Weapon imbuement that, on a successful roll, chains lightning from the defender to nearby
 * characters and damages those whose alignment differs from the attacker's. proc rolls a chance
 * that rises with weapon level and calls the recursive collectChain. collectChain floods outward
 * from each newly reached character and appends the reached characters and the drawn arcs to two
 * shared lists. proc then uses those lists to deal chain damage and to show a single Lightning
 * effect.
 */
package at.solmerel.gate.items.weapon.enchantments;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.Lightning;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.BArray;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.visuals.Visual;

import java.util.ArrayList;
import java.util.Iterator;

public class Shocking extends Weapon.Imbuement {
   public static final ItemSprite.Glowing GLOWING = new ItemSprite.Glowing(0.5f, 16777215);

   // Collects every character within range of the source, draws an arc to each and chains on from them.
   public static void collectChain(Char source, int range, ArrayList<Char> affected, ArrayList<Lightning.Arc> arcs) {
      ArrayList found = new ArrayList();
      // The flood spreads from the source's cell out to range, with solid cells taken from a copy
      // of the level's map.
      Nav.flood(source.pos, range, -1, BArray.copyOf(Run.instance.level.solid));

      for(int cell = 0; cell < Nav.distances.length; ++cell) {
         // Cells left at Integer.MAX_VALUE were not reached by the flood and are skipped.
         if (Nav.distances[cell] < Integer.MAX_VALUE) {
            Char ch = Turns.occupancy.getAt(cell);
            if (ch != null && !affected.contains(ch)) {
               found.add(ch);
            }
         }
      }

      // Found characters join affected before any recursion, so deeper calls skip them and no
      // character is visited twice. This is what ends the recursion.
      affected.addAll(found);
      Iterator iterator = found.iterator();

      while(iterator.hasNext()) {
         Char target = (Char)iterator.next();
         Visual sourceSprite = source.sprite;
         if (sourceSprite != null && target.sprite != null) {
            arcs.add(new Lightning.Arc(sourceSprite.getCenter(), target.sprite.getCenter()));
         }

         // The chain continues one cell from each target, or two cells when the target stands on
         // an avoid cell and is not flying.
         int nextRange = 1;
         if (Run.instance.level.avoid[target.pos] && !target.flying) {
            nextRange = 2;
         }

         collectChain(target, nextRange, affected, arcs);
      }

   }

   @Override
   public final ItemSprite.Glowing getGlowing() {
      return GLOWING;
   }

   @Override
   public final int proc(Weapon weapon, Char attacker, Char defender, int damage) {
      int weaponLevel = weapon.level();
      float level = (float)Math.max(0, weaponLevel);
      // At level 0 the chance is multiplier × 1/4, and at level 2 it is multiplier × 3/7. As the
      // level grows, the chance approaches the multiplier itself.
      float procChance = procChanceMultiplier(attacker) * ((level + 1.0f) / (level + 4.0f));
      if (Random.nextFloat() >= procChance) {
         return damage;
      } else {
         // Any chance above 1 becomes a chain-damage bonus; otherwise the bonus stays 1.
         float multiplier = Math.max(1.0f, procChance);
         ArrayList affected = new ArrayList();
         ArrayList arcs = new ArrayList();
         // Seeding attacker and defender here keeps collectChain from picking them up, and the
         // check below also keeps them out of the chain damage.
         affected.add(attacker);
         affected.add(defender);
         collectChain(defender, 2, affected, arcs);
         Iterator iterator = affected.iterator();

         while(iterator.hasNext()) {
            Char ch = (Char)iterator.next();
            if (ch != attacker && ch != defender && ch.alignment != attacker.alignment) {
               // Each chained target takes 40% of the hit times the bonus, e.g. a 20-damage hit at
               // bonus 1 gives round(8.0) = 8.
               ch.damage(Math.round((float)damage * 0.4f * multiplier), this);
               Gate.onHeroKilled(ch, attacker.getClass(), attacker.name());
               CharSprite sprite = ch.sprite;
               if (sprite != null) {
                  sprite.getEmitter().burst(Particles.haloPulse, 3);
                  ch.sprite.flash();
               }
            }
         }

         // The effect is added only if the defender has a sprite and at least one arc exists; an
         // arc is made only when both ends have sprites.
         if (defender.sprite != null && !arcs.isEmpty()) {
            defender.sprite.parent.addToFront(new Lightning(arcs));
         }

         Sample.INSTANCE.playDefault(Assets.Sounds.lightningSound);
         // The hit on the defender itself is returned unchanged.
         return damage;
      }
   }
}
