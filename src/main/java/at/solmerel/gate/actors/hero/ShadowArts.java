/*
 * Implements two hero actions built on the shadow skills: Stealth, which trades energy for timed
 * Invisibility and Ambush buffs, and Shadow Armor, which uses up one active shadow from the hero's
 * ShadowArmy buff to attach a timed Mantle. castShadowArmor gathers the active shadows. It either
 * applies the only one at once or opens a WndOptions picker, whose selection calls
 * applyShadowMantle later. applyShadowMantle derives the mantle's armor and power from the shadow
 * mob's max HP and the hero's SHADOW_ARMOR and SHADOW_FUSION ranks, and with fusion it tints the
 * hero in a colour sampled from the shadow's sprite. Each successful cast ends by spending one
 * turn, and Mantle carries its numbers and tint across save and load through its bundle keys.
 */
package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.Actor;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.TimedBuff;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.CharSprite;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.ui.BuffIcon;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.RectF;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.visuals.backend.GLTexture;
import at.solmerel.gate.windows.WndOptions;

import java.util.ArrayList;

public class ShadowArts {
   /**
    * Stealth: spends energy to make the hero invisible and grant Ambush for a
    * few turns. Refuses before any time passes when energy is short.
    */
   public static void castStealth(Hero hero) {
       // Returns without a message and without spending energy or time when the skill is not
       // learned.
       if (!hero.hasSkill(Skill.STEALTH)) return;

       int cost = getStealthCost(hero);
       // Energy is checked before it is deducted, so a failed cast costs neither energy nor a
       // turn; at rank 1 (cost 3) with 2 energy the cast only logs a warning.
       if (hero.mana < cost) {
           GLog.w(Messages.get(ShadowArts.class, "no_energy", cost));
           return;
       }
       hero.mana -= cost;

       // The same duration goes to both buffs so Invisibility and Ambush expire together: 8 turns
       // at rank 2 or higher, 5 at rank 1.
       int duration = hero.skillRank(Skill.STEALTH) >= 2 ? 8 : 5;
       at.solmerel.gate.actors.buffs.Buff.attachScaled(hero, at.solmerel.gate.actors.buffs.Invisibility.class,
               Invisibility::new, duration);
       at.solmerel.gate.actors.buffs.Buff.attachScaled(hero, at.solmerel.gate.actors.hero.ShadowArts.Ambush.class,
               Ambush::new, duration);

       at.solmerel.gate.audio.Sample.INSTANCE.playDefault(Assets.Sounds.vanishSound);
       hero.sprite.emitter().burst(at.solmerel.gate.effects.particles.Particles.twinkleMedium, 8);
       GLog.i(Messages.get(ShadowArts.class, "stealthed", duration));
       // The turn is spent last, after the buffs, effects and log message are in place.
       hero.spendAndNext(1f);
   }

    public static int getStealthCost(Hero hero) {
       // Uses the same rank test as the duration in castStealth, so rank 2 both lowers the cost
       // and lengthens the effect.
       return hero.skillRank(Skill.STEALTH) >= 2 ? 2 : 3;
   }

   /**
    * Shadow Armor: wrap the hero in a mantle drawn from one of its shadows,
    * asking which one when there are several. Only one mantle at a time.
    */
   public static void castShadowArmor(Hero hero) {
       if (!hero.hasSkill(Skill.SHADOW_ARMOR)) return;

       ShadowArmy army = hero.buff(ShadowArmy.class);
       // A missing ShadowArmy buff counts as an empty pool, so the single isEmpty check covers
       // both cases.
       ArrayList<ShadowArmy.Shadow> pool = army == null ? new ArrayList<>() : army.activeShadows();
       if (pool.isEmpty()) {
           GLog.w(Messages.get(ShadowArts.class, "no_shadow"));
           return;
       }

       // With exactly one shadow no window is shown; with several, the mantle is applied only when
       // the player picks an option.
       if (pool.size() == 1) applyShadowMantle(pool.get(0), army, hero);
       else {
           // These copies hold the list, army and hero for the window callback, which runs after
           // this method has returned.
           final ArrayList<ShadowArmy.Shadow> choices = pool;
           final ShadowArmy ownedArmy = army;
           final Hero targetHero = hero;

           String[] names = new String[pool.size()];
           // Labels are built in pool order, so the index passed to onSelect points back to the
           // same shadow in choices.
           for (int i = 0; i < names.length; i++) names[i] = pool.get(i).displayName();

           // Heroes with SHADOW_FUSION see a different window title; the selection works the same
           // way.
           String title = hero.hasSkill(Skill.SHADOW_FUSION) ? "fusion_title" : "armor_title";
           GameScene.show(new WndOptions(null, Messages.get(ShadowArts.class, title), Messages.get(ShadowArts.class, "armor_pick"), names) {
               @Override
               public void onSelect(int index) {
                   applyShadowMantle(choices.get(index), ownedArmy, targetHero);
               }
           });
       }
   }

    public static void applyShadowMantle(ShadowArmy.Shadow shadow, ShadowArmy army, Hero hero) {
       // The shadow holds only a mob id; if that actor is gone, not a Mob, or dead, nothing is
       // applied, the shadow is not dismissed and no turn passes.
       Actor actor = Actor.getByID(shadow.mobId);
       if (!(actor instanceof Mob) || !((Mob) actor).isAlive()) return;
       Mob model = (Mob) actor;

       // Length is 15 turns at SHADOW_ARMOR rank 1 or 25 at rank 2 and above, plus 5 per
       // SHADOW_FUSION rank; rank 2 with fusion rank 1 gives 30 turns.
       int baseTurns = hero.skillRank(Skill.SHADOW_ARMOR) >= 2 ? 25 : 15;
       int turns = baseTurns + hero.skillRank(Skill.SHADOW_FUSION) * 5;
       // The shadow leaves the army and its waitTurns is set to the mantle's length.
       army.dismiss(shadow);
       shadow.waitTurns = turns;

       // Any existing mantle is detached first so the hero never holds two.
       Mantle old = hero.buff(Mantle.class);
       if (old != null) old.detach();
       Mantle mantle = Buff.attachScaled(hero, Mantle.class, Mantle::new, turns);
       // Integer division on the shadow's max HP: a 48 HP mob gives 48/6+3 = 11 at rank 2 or
       // higher, or 48/8+2 = 8 at rank 1.
       mantle.armor = (hero.skillRank(Skill.SHADOW_ARMOR) >= 2 ? model.maxHp / 6 + 3 : model.maxHp / 8 + 2);
       // Base 15 or 25 by SHADOW_ARMOR rank, plus 10 per SHADOW_FUSION rank; rank 2 with fusion
       // rank 1 gives 35.
       mantle.power = (hero.skillRank(Skill.SHADOW_ARMOR) >= 2 ? 25 : 15) + hero.skillRank(Skill.SHADOW_FUSION) * 10;
       mantle.fused = hero.hasSkill(Skill.SHADOW_FUSION);
       // Kept on the buff so getDuration can compare it with the buff's level.
       mantle.turns = turns;
       mantle.shadowName = shadow.displayName();

       if (mantle.fused) {
           // Read the shadow's own sprite: average its opaque pixels, weighted
           // towards saturated ones, and push that hue to full strength.
           mantle.accent = 0;
           // Sampling needs the mob's sprite, its texture data and its region; if any of them is
           // missing, accent stays 0 and no tint is applied.
           Sprite s = model.sprite;
           if (s != null && s.texture != null && s.texture.getData() != null && s.region != null) {
               GLTexture t = s.texture;
               RectF r = s.region;
               // The region is in normalized texture coordinates, so multiplying by the texture
               // size gives pixel bounds; a left of 0.25 on a 64-wide texture starts at x 16.
               int rx = Math.round(r.left * t.width);
               int ry = Math.round(r.top * t.height);
               int rw = Math.round((r.right - r.left) * t.width);
               int rh = Math.round((r.bottom - r.top) * t.height);
               float sr = 0, sg = 0, sb = 0, sw = 0;
               for (int y = 0; y < rh; y++)
                   for (int x = 0; x < rw; x++) {
                       int px = t.getData().pixmap.getPixel(rx + x, ry + y);
                       if ((px & 0xFF) < 200) continue;          // skip see-through pixels
                       // The pixel is packed as RGBA with red in the top byte, so shifts of 24, 16
                       // and 8 give red, green and blue.
                       float rr = (px >>> 24) & 0xFF, gg = (px >>> 16) & 0xFF, bb = (px >>> 8) & 0xFF;
                       float mx = Math.max(rr, Math.max(gg, bb)), mn = Math.min(rr, Math.min(gg, bb));
                       float sat = mx <= 0 ? 0 : (mx - mn) / mx;  // 0 grey .. 1 fully coloured
                       // A grey pixel weighs 0.02 and a fully saturated one 1.02, so one vivid
                       // pixel counts as much as about fifty grey ones.
                       float w = 0.02f + sat * sat;               // favour saturated pixels
                       sw += w; sr += rr * w; sg += gg * w; sb += bb * w;
                   }
               // sw stays 0 when every pixel falls below the alpha cut-off or the region is empty,
               // which leaves accent at 0.
               if (sw > 0) {
                   float ar = sr / sw, ag = sg / sw, ab = sb / sw;
                   // Scale to full brightness, keeping the shadow's own hue.
                   float lift = Math.max(ar, Math.max(ag, ab));
                   // This branch also keeps the division away from a divisor below 1.
                   if (lift < 1f) mantle.accent = 0;          // near-black reads as none
                   else mantle.accent = (Math.round(ar / lift * 255) << 16)
                                      | (Math.round(ag / lift * 255) << 8)
                                      |  Math.round(ab / lift * 255);
               }
           }
           // Tint and monarch look are applied here so they show immediately; Mantle.updateSprite
           // repeats the same steps when the buff refreshes the sprite.
           if (mantle.accent != 0) mantle.target.sprite.tint(mantle.accent);
           if (mantle.target.sprite instanceof HeroSprite) {
               HeroSprite hs = (HeroSprite) mantle.target.sprite;
               hs.monarchLook = true;
               hs.updateLook();
           }
       }

       at.solmerel.gate.audio.Sample.INSTANCE.playDefault(Assets.Sounds.vanishSound);
       hero.sprite.emitter().burst(at.solmerel.gate.effects.particles.Particles.twinkleLarge, mantle.fused ? 20 : 12);
       GLog.i(Messages.get(ShadowArts.class, mantle.fused ? "fused" : "armored",
               shadow.displayName(), mantle.armor, mantle.power));
       // Both the direct path and the window's onSelect end here, so the turn is spent only once
       // the mantle is attached.
       hero.spendAndNext(1f);
   }

    /**
    * Granted alongside invisibility by Stealth.
    */
   public static class Ambush extends TimedBuff {
       {
           // A positive buff with icon 42 in the same violet that a non-fused Mantle icon uses.
           nature = Nature.POSITIVE;
           iconIndex = 42;
           iconColor = new float[]{0.6f, 0.3f, 1f};
       }

       @Override
       public String getDescription() {
           // Shows the damage multiplier minus one as a percent, 50 at STEALTH rank 1 (1.5) and 75
           // at rank 2 or higher (1.75); the target is cast to Hero.
           return Messages.get(this, "desc",
                   Math.round(((((Hero) target).skillRank(Skill.STEALTH) >= 2 ? 1.75f : 1.5f) - 1f) * 100f), getLevelText());
       }
   }

   /**
    * Shadow Armor / Shadow Fusion mantle. Remembers the shadow it was drawn from.
    */
   public static class Mantle extends TimedBuff {
       {
           nature = Nature.POSITIVE;
           iconIndex = 20;
       }

       /**
        * Set at cast from the shadow's max HP; the description shows it multiplied by 5.
        */
       public int armor;
       public int power;
       public int turns;
       public boolean fused;
       public int accent;      // RGB the fusion takes on, read from the shadow itself on cast
       /**
        * Starts empty so the description has a value before applyShadowMantle fills it in.
        */
       public String shadowName = "";

       @Override
       public float getDuration() {
           // Remaining share from turns and the buff's total level, floored at 0; max(1, turns)
           // keeps a zero turns from dividing by zero.
           return Math.max(0, (turns - getTotalLevel()) / Math.max(1, turns));
       }

       @Override
       public String name() {
           return Messages.get(this, fused ? "name_fusion" : "name");
       }

       @Override
       public String getDescription() {
           // Armor is shown times five, so a stored 11 reads as 55.
           return Messages.get(this, fused ? "desc_fusion" : "desc", shadowName, armor * 5, power, getLevelText());
       }

       @Override
       public void updateSprite(boolean active) {
           // While active, the sprite is darkened and, if the mantle is fused, tinted and switched
           // to the monarch look; an accent of 0 skips the tint.
           if (active) {
               target.sprite.addState(CharSprite.State.DARKENED);
               if (fused && accent != 0) target.sprite.tint(accent);
               // A fused mantle switches the hero sprite to its monarch look.
               if (fused && target.sprite instanceof HeroSprite) {
                   HeroSprite hs = (HeroSprite) target.sprite;
                   hs.monarchLook = true;
                   hs.updateLook();
               }
           } else {
               // Deactivation clears the monarch look on any hero sprite, whether or not the
               // mantle was fused.
               target.sprite.removeState(CharSprite.State.DARKENED);
               if (target.sprite instanceof HeroSprite) {
                   HeroSprite hs = (HeroSprite) target.sprite;
                   hs.monarchLook = false;
                   hs.updateLook();
               }
           }
       }

       @Override
       public void updateIcon(BuffIcon icon) {
           // Fused mantles get a pink-red icon, plain ones the violet also used by Ambush.
           if (fused) icon.setColor(1f, 0.25f, 0.45f);
           else icon.setColor(0.6f, 0.3f, 1f);
       }

       /**
        * storeInBundle and restoreFromBundle must use the same keys, or a saved mantle loads with
        * default fields.
        */
       private static final String ARMOR = "armor";
       private static final String POWER = "power";
       private static final String TURNS = "turns";
       private static final String FUSED = "fused";
       private static final String SHADOW = "shadow";
       private static final String ACCENT = "accent";

       @Override
       public void storeInBundle(Bundle bundle) {
           super.storeInBundle(bundle);
           bundle.putAt(armor, ARMOR);
           bundle.putAt(power, POWER);
           bundle.putAt(turns, TURNS);
           bundle.data.putBoolean(FUSED, fused);
           bundle.putString(SHADOW, shadowName);
           bundle.putAt(accent, ACCENT);
       }

       @Override
       public void restoreFromBundle(Bundle bundle) {
           super.restoreFromBundle(bundle);
           armor = bundle.getInt(ARMOR);
           power = bundle.getInt(POWER);
           turns = bundle.getInt(TURNS);
           fused = bundle.has(FUSED);
           shadowName = bundle.getString(SHADOW);
           accent = bundle.getInt(ACCENT);
       }
   }
}
