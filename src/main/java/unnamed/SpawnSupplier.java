/*
 * Supplier whose get builds a fresh object chosen by type. The choices are buffs, sprites, skill
 * trackers, random generator items, a random UUID string, or localized survivor text. Type values
 * 0 to 28 each map to one case; any other value returns the current garden bed cost as a decimal
 * string. Each call creates a new instance, except the text cases, which return whatever
 * Messages.get yields.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.Adrenaline;
import at.solmerel.gate.actors.buffs.Barrier;
import at.solmerel.gate.actors.buffs.Bless;
import at.solmerel.gate.actors.buffs.DemonBound;
import at.solmerel.gate.actors.buffs.EnhancedBracelets;
import at.solmerel.gate.actors.buffs.Haste;
import at.solmerel.gate.actors.buffs.MagicalSleep;
import at.solmerel.gate.actors.buffs.RevealedArea;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBlade;
import at.solmerel.gate.actors.buffs.Vulnerable;
import at.solmerel.gate.actors.hero.Skill;
import at.solmerel.gate.actors.hero.abilities.rogue.ShadowClone;
import at.solmerel.gate.actors.hero.abilities.rogue.SmokeBomb;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.stones.StoneOfAggression;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.scenes.GuildScene;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.ShadowDoubleSprite;
import at.solmerel.gate.sprites.SkeletonArcherSprite;
import at.solmerel.gate.sprites.SkeletonSprite;
import at.solmerel.gate.sprites.SkeletonWarriorSprite;

import java.util.UUID;
import java.util.function.Supplier;

public final class SpawnSupplier implements Supplier {
   /**
    * Selects the case in get; it is fixed at construction, so one supplier always yields the same
    * kind of object.
    */
   public final int type;

   public SpawnSupplier(int type) {
      this.type = type;
   }

   @Override
   public final Object get() {
      switch(this.type) {
      case 0:
         return new Vulnerable();
      case 1:
         return new ShadowBlade();
      case 2:
         return new Barrier();
      case 3:
         return new Adrenaline();
      case 4:
         return new ShadowClone.EchoSprite();
      case 5:
         return new ShadowDoubleSprite();
      case 6:
         return new ShadowArmy();
      case 7:
         return new Bless();
      case 8:
         return new Skill.StrikingWaveTracker();
      case 9:
         // A random weapon from the generator, forced to level 0.
         Item mainItem = Generator.random(Generator.Category.WEAPON);
         mainItem.setLevel(0);
         return mainItem;
      case 10:
         // A random armour piece, also forced to level 0.
         Item sideItem = Generator.random(Generator.Category.ARMOR);
         sideItem.setLevel(0);
         return sideItem;
      case 11:
         // A random wand, which unlike the weapon and armour cases keeps its generated level.
         return Generator.random(Generator.Category.WAND);
      case 12:
         return new SkeletonSprite.Ally();
      case 13:
         return new SkeletonSprite.Raised();
      case 14:
         return new SkeletonArcherSprite();
      case 15:
         return new SkeletonWarriorSprite();
      case 16:
         return new EnhancedBracelets();
      case 17:
         return new MagicalSleep();
      case 18:
         return new Haste();
      case 19:
         return new SmokeBomb.DecoySprite();
      case 20:
         return new Skill.SpiritBladesTracker();
      case 21:
         return new DemonBound();
      case 22:
         return new RevealedArea();
      case 23:
         return new Skill.SeerShotCooldown();
      case 24:
         return new GateBossSprite();
      case 25:
         // A random UUID in its standard string form, new on each call.
         return UUID.randomUUID().toString();
      case 26:
         return new StoneOfAggression.Lure();
      case 27:
         // The survivor text key depends on whether the boar survivor unlock is held.
         return Messages.get(Survivors.class, Survivors.hasBoarSurvivorUnlock()?"boar_bred":"boar", new Object[0]);
      case 28:
         String text;
         // A positive survivor_order_boar setting yields the "ordered" text with count 1.
         // Otherwise it yields the boar info text, bred or not, formatted with 5.
         if(GameSettings.getInt(0, "survivor_order_boar") > 0) {
            text = Messages.get(GuildScene.class, "ordered", new Object[]{Integer.valueOf(1)});
         } else {
            text = Messages.get(Survivors.class, Survivors.hasBoarSurvivorUnlock()?"boar_bred_info":"boar_info", new Object[]{Integer.valueOf(5)});
         }

         return text;
      default:
         // Every type above 28 or below 0 lands here.
         return Integer.toString(AllianceGarden.bedCost());
      }
   }
}
