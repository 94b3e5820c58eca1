/*
 * Defines a boss mob whose stats, sprite, name, revival, kill rewards and saved state all depend
 * on one stored realm name, realmKey, which is resolved with SecretRealms.Realm.valueOf each time
 * it is used. A spawner builds it, or a per-realm subclass that presets realmKey, and then calls
 * setRealm, which sizes health and retaliation from run depth and scaleFactor and applies realm
 * traits. During play, act speaks a one-time greeting, onSeen and die register Bestiary sightings
 * under the per-realm class, and damage may cancel one lethal hit. On death it drops a Rune
 * Crystal, updates statistics and achievements or Astral records, and fills the realm's treasure
 * list. A GOD guardian may also open the God realm barrier, and the greeted and reborn flags are
 * saved so neither event repeats after a reload.
 */
package at.solmerel.gate.actors.mobs.gate;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.blobs.Fire;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.GateVfx;
import at.solmerel.gate.effects.Speck;
import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.guild.Titles;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.PhoenixFeather;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.items.armor.glyphs.Brimstone;
import at.solmerel.gate.items.armor.glyphs.Stone;
import at.solmerel.gate.items.artifacts.RiftEye;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.bracelets.Ironpulse;
import at.solmerel.gate.items.bracelets.Shadowstep;
import at.solmerel.gate.items.bracelets.TitansBracelet;
import at.solmerel.gate.items.bracelets.WardingBracelet;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.runes.RuneCrystal;
import at.solmerel.gate.items.wands.WandOfCorruption;
import at.solmerel.gate.items.wands.WandOfFireblast;
import at.solmerel.gate.items.wands.WandOfPrismaticLight;
import at.solmerel.gate.items.wands.WandOfRegrowth;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.enchantments.Blazing;
import at.solmerel.gate.items.weapon.enchantments.Corrupting;
import at.solmerel.gate.items.weapon.enchantments.Grim;
import at.solmerel.gate.items.weapon.enchantments.Vampiric;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.journal.GateRecords;
import at.solmerel.gate.levels.Level;
import at.solmerel.gate.levels.SecretRealmLevel;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.online.Achievements;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.quests.SecretRealms;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.MobSprite;
import at.solmerel.gate.sprites.SheetMob;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.BundleWriter;
import unnamed.RealmGreeting;

/**
 * Realm Guardian — boss of a Secret Realm.
 *
 * <p>Its stats, look and loot follow its realm; it drops a Rune Crystal
 * plus the realm's rewards on death.
 */
public class RealmGuardian extends Mob implements SheetMob {

    /** SecretRealms.Realm name, serialized as the enum constant. */
    public String realmKey = "GOD";

    /** True once the one-time realm introduction has been spoken. */
    public boolean greeted = false;

    /** True once the guardian has been restored to full health instead of dying. */
    public boolean reborn = false;

    /** Concrete class per realm for the Bestiary. */
    public static class GodGuardian extends RealmGuardian { { realmKey = "GOD"; } }
    /**
     * Each subclass initializer runs after RealmGuardian's field initializers, so its realmKey
     * replaces the default GOD before setRealm or restoreFromBundle can run.
     */
    public static class SeraphGuardian extends RealmGuardian { { realmKey = "SERAPH"; } }
    public static class DemonGuardian extends RealmGuardian { { realmKey = "DEMON"; } }
    public static class DragonGuardian extends RealmGuardian { { realmKey = "DRAGON"; } }
    public static class AstralGuardian extends RealmGuardian { { realmKey = "ASTRAL"; } }

    /** Map a realm to its Bestiary class. */
    public static Class guardianClassFor(SecretRealms.Realm realm) {
        // Each realm gets a distinct class so its Bestiary entries stay separate; any realm not
        // listed here, PHOENIX included, maps to Phoenix.class.
        switch (realm) {
            case DRAGON:  return DragonGuardian.class;
            case SERAPH:  return SeraphGuardian.class;
            case DEMON:   return DemonGuardian.class;
            case GOD:     return GodGuardian.class;
            case ASTRAL:  return AstralGuardian.class;
            default:      return Phoenix.class;
        }
    }

    {
        spriteSupplier = () -> new MobSprite();
        properties.add(Property.BOSS);
        mind = roamMind;
        rewardScale = 0;
    }

    public RealmGuardian() { super(); }

    /**
     * Texture and scale are looked up from the realm enum on every call, so they follow any later
     * change to realmKey; valueOf throws IllegalArgumentException if realmKey is not a constant
     * name.
     */
    @Override public final String getTextureName() { return SecretRealms.Realm.valueOf(realmKey).spritePath; }
    @Override public final int getFrameCount() { return 0; }
    @Override public final float getScale() { return SecretRealms.Realm.valueOf(realmKey).scale; }

    // ---- Stats (scaled by realm difficulty + Astral sliver power) ----

    /**
     * Astral guardian grows with collected slivers (+15% per sliver beyond the first).
     * Other realms scale only by their static lootMultiplier.
     */
    public final float scaleFactor() {
        // Example: with 3 sliver treasures the Astral factor is 1.5 + 0.15 × 2 = 1.8; with 0 or 1
        // treasures it stays 1.5, because the max clamps the extra count at zero.
        if (SecretRealms.Realm.valueOf(realmKey) == SecretRealms.Realm.ASTRAL) {
            int slivers = SecretRealms.countSliverTreasures();
            return 1.5f + 0.15f * Math.max(0, slivers - 1);
        }
        return SecretRealms.Realm.valueOf(realmKey).lootMultiplier;
    }

    @Override
    public final int damageRoll() {
        // Depth is clamped to at least 1. Example at depth 5: base is drawn from nextIntInRange(8,
        // 18), and with a factor of 1.8 a roll of 10 returns 18.
        int depth = Math.max(1, Run.instance.depth);
        int base = Random.nextIntInRange(depth + 3, 2 * depth + 8);
        return Math.round(base * scaleFactor());
    }

    @Override
    public final int defenseSkill(Char enemy) {
        int base = 14 + Math.max(1, Run.instance.depth) * 2;
        // Only half of the realm factor applies to defence. Example at depth 5 with factor 1.8:
        // the base of 24 is multiplied by 0.5 + 0.9 = 1.4, giving 33.6, which rounds to 34. A
        // factor of 1 leaves the base unchanged.
        return Math.round(base * (0.5f + scaleFactor() / 2f));
    }

    @Override
    public final int drRoll() {
        // Uses the raw depth without a clamp. At depth 0 the extra reduction is 0 to 2, and at
        // depth 5 it is 0 to 4; either range is added to the inherited roll.
        return super.drRoll() + Char.rollRange(0, Run.instance.depth / 2 + 2);
    }

    /** Set the realm — must be called once right after construction. */
    public final void setRealm(SecretRealms.Realm realm) {
        // realmKey is written first because scaleFactor reads it. Example at depth 5 with factor
        // 1.8: maxHp = round((60 + 90) × 1.8) = 270, and retaliation is 18. Health is set only
        // here, so later sliver changes alter Astral damage and defence but not maxHp.
        this.realmKey = realm.name();
        int depth = Math.max(1, Run.instance.depth);
        this.hp = this.maxHp = Math.round((60 + depth * 18f) * scaleFactor());
        this.retaliation = 8 + depth * 2;
        applyRealmTraits();
    }

    /** PHOENIX realm: flying, fiery and immune to fire. */
    public final void applyRealmTraits() {
        // Only the PHOENIX key changes anything here. The method runs from both setRealm and
        // restoreFromBundle, so a reloaded phoenix guardian gets its flying, fiery and immunity
        // traits back.
        if ("PHOENIX".equals(realmKey)) {
            this.flying = true;
            properties.add(Property.FIERY);
            immunities.add(Burning.class);
            immunities.add(Fire.class);
        }
    }

    @Override
    public final String name() {
        // The message key is name_ plus the lower-cased realm, for example name_dragon.
        // Locale.ROOT keeps the lower-casing the same whatever the device locale is.
        return Messages.get(RealmGuardian.class, "name_" + realmKey.toLowerCase(Locale.ROOT));
    }

    @Override
    public final String description() {
        return Messages.get(RealmGuardian.class, "desc");
    }

    /** Greets the hero once, the first time the guardian is in view. */
    @Override
    public final boolean act() {
        // A greeting needs a hero to exist and the guardian's cell to be visible. greeted is set
        // before the greeting is queued, so the speech fires at most once, and the saved flag
        // keeps it from repeating after a reload.
        if (!greeted && Run.instance.hero != null && Run.instance.level.visible[pos]) {
            greeted = true;
            String realm = realmKey.toLowerCase(Locale.ROOT);
            final String name = Messages.get(RealmGuardian.class, "realm_" + realm);
            // Falls back to the generic welcome line when the realm has no welcome_<realm> key.
            String speech = Messages.getOrNull(RealmGuardian.class, "welcome_" + realm);
            if (speech == null) speech = Messages.get(RealmGuardian.class, "welcome");
            final String line = speech;
            Game.runOnGameThread(new RealmGreeting(0, name, line));
        }
        return super.act();
    }

    @Override
    public final void onSeen() {
        super.onSeen();
        // initSighting is called only while the guardian's own cell is visible, and it uses the
        // same per-realm class that die later records.
        if (Run.instance.level.visible[pos]) {
            Bestiary.initSighting(guardianClassFor(SecretRealms.Realm.valueOf(realmKey)));
        }
    }

    /** Realms that allow it restore the guardian to full health once instead of letting a lethal hit land. */
    @Override
    public final void damage(int dmg, Object src) {
        // Revival needs all four conditions: the realm allows it, the guardian has not revived
        // yet, the hit would bring hp to 0 or below, and it is still alive. Example: with hp 20, a
        // 25-damage hit on a reviving realm resets hp to maxHp. Returning early skips
        // super.damage, so those 25 points are never applied.
        if (SecretRealms.Realm.valueOf(realmKey).canRevive && !reborn && dmg >= hp && isAlive()) {
            reborn = true;
            hp = maxHp;
            GateVfx.playOnChar(this);
            if (Run.instance.level.visible[pos]) {
                GLog.warning(Messages.get(RealmGuardian.class, "reborn_" + realmKey.toLowerCase(Locale.ROOT)));
            }
            return;
        }
        super.damage(dmg, src);
    }

    // ---- Death ----

    @Override
    public final void die(Object cause) {
        // The base death handling runs before the Bestiary record, the drops and the statistics
        // below.
        super.die(cause);

        // Record the kill in the Bestiary.
        Bestiary.recordSighting(guardianClassFor(SecretRealms.Realm.valueOf(realmKey)));

        Level level = Run.instance.level;

        // Rune Crystal loot
        level.drop(pos, RuneCrystal.createRandom()).drop();

        Run.instance.statistics.guardiansSlain++;

        // Guarded realms unlock an achievement named realm_<key>. The Astral branch is reached
        // only for an ASTRAL realm that is not guarded.
        boolean guarded = SecretRealms.Realm.valueOf(realmKey).guarded;
        if (guarded) Achievements.unlockAchievement("realm_" + realmKey.toLowerCase(Locale.ROOT));
        else if (SecretRealms.Realm.valueOf(realmKey) == SecretRealms.Realm.ASTRAL) {
            int slivers = SecretRealms.countSliverTreasures();
            // Keeps the highest sliver count seen in settings and replaces it only when the new
            // count is strictly larger.
            if (slivers > GameSettings.getInt(0, "astral_best_slivers")) {
                GameSettings.putInt(slivers, "astral_best_slivers");
            }
            Titles.unlock("realm_astral");
            if (Run.instance.level instanceof SecretRealmLevel) {
                SecretRealmLevel sl = (SecretRealmLevel) Run.instance.level;
                // Plinth treasures appear only when the current level is a SecretRealmLevel that
                // reports being the God realm.
                if (sl.isGodRealm()) {
                    // Place a treasure on the plinth of each defeated sovereign not yet rewarded.
                    for (Sovereign s : Sovereign.values()) {
                        // In special mode every sovereign is skipped, so no plinth treasure is
                        // placed. Sovereigns not yet defeated, or whose sliver_treasure_ setting
                        // is already true, are skipped as well.
                        if (Gate.isSpecialMode()) continue;
                        if (!s.isDefeated()) continue;
                        if (GameSettings.getBoolean("sliver_treasure_"
                                + s.name().toLowerCase(Locale.ROOT), false)) continue;
                        int seedCell = SecretRealmLevel.plinthCell(s);
                        // The sovereign's ordinal picks its treasure, and ordinal 7 or above falls
                        // to the Shadowstep default. Random armor and weapons are reset to level 0
                        // when generated, before they are enchanted.
                        Item sliver = switch (s.ordinal()) {
                            case 0 -> SecretRealms.prepareItem(3, new WandOfRegrowth());
                            case 1 -> {
                                Armor a = Generator.randomArmor();
                                if (a != null) a.setLevel(0);
                                yield SecretRealms.makeArmor(a, new Stone());
                            }
                            case 2 -> SecretRealms.prepareItem(3, new StasisHourglass());
                            case 3 -> {
                                PhoenixFeather fx = new PhoenixFeather();
                                fx.blessed = true;
                                yield fx;
                            }
                            case 4 -> {
                                Weapon w = Generator.randomWeapon();
                                if (w != null) w.setLevel(0);
                                yield SecretRealms.makeWeapon(w, new Grim(), 3);
                            }
                            case 5 -> SecretRealms.prepareItem(3, new RiftEye());
                            case 6 -> {
                                Weapon w = Generator.randomWeapon();
                                if (w != null) w.setLevel(0);
                                yield SecretRealms.makeWeapon(w, new Corrupting(), 4);
                            }
                            default -> SecretRealms.prepareItem(3, new Shadowstep());
                        };
                        // Every plinth treasure gets rarity 5 and records its sovereign's name as
                        // its origin before it is dropped on that sovereign's plinth cell.
                        sliver.rarity = 5;
                        sliver.origin = s.name();
                        sl.drop(seedCell, sliver).drop();
                        CellEmitter.emitCell(seedCell).burst(Speck.factory(46, false), 12);
                        GLog.positive(Messages.get(SecretRealmLevel.class, "plinth_gives",
                                sliver.title()));
                    }
                }
            }
        }

        // Realm rewards, three per realm.
        GLog.positive(Messages.get(RealmGuardian.class, "worthy"));
        // Every realm fills exactly three slots. GOD shares the default branch, so any realm
        // without its own case receives the same three generated items.
        SecretRealms.Realm realm = SecretRealms.Realm.valueOf(realmKey);
        Item[] rewards = new Item[3];
        switch (realm) {
            case DRAGON:
                rewards[0] = SecretRealms.makeWeapon(Generator.randomWeapon(), new Blazing(), 3);
                rewards[1] = SecretRealms.makeArmor(Generator.randomArmor(), new Brimstone());
                rewards[2] = SecretRealms.prepareItem(3, new TitansBracelet());
                break;
            case SERAPH: {
                rewards[0] = SecretRealms.makeArmor(Generator.randomArmor(), new AntiMagic());
                rewards[1] = SecretRealms.prepareItem(3, new WandOfPrismaticLight());
                PotionOfHealing healing = new PotionOfHealing();
                healing.grade = 2;
                healing.quantity = 3;
                rewards[2] = healing;
                break;
            }
            case DEMON:
                rewards[0] = SecretRealms.makeWeapon(Generator.randomWeapon(), new Vampiric(), 3);
                rewards[1] = SecretRealms.prepareItem(3, new WandOfCorruption());
                rewards[2] = SecretRealms.prepareItem(3, new Ironpulse());
                break;
            case PHOENIX:
                PhoenixFeather fx = new PhoenixFeather();
                fx.blessed = true;
                rewards[0] = fx;
                rewards[1] = SecretRealms.prepareItem(3, new WandOfFireblast());
                rewards[2] = SecretRealms.prepareItem(3, new WardingBracelet());
                break;
            case ASTRAL:
                rewards[0] = SecretRealms.prepareItem(6, Generator.randomWeapon());
                rewards[1] = SecretRealms.prepareItem(6, Generator.randomArmor());
                rewards[2] = SecretRealms.prepareItem(7, Generator.random(Generator.Category.BRACELET));
                break;
            case GOD:
            default:
                rewards[0] = SecretRealms.prepareItem(4, Generator.randomWeapon());
                rewards[1] = SecretRealms.prepareItem(4, Generator.randomArmor());
                rewards[2] = SecretRealms.prepareItem(5, Generator.random(Generator.Category.BRACELET));
                break;
        }
        // Astral rewards always get rarity 5. Other realms take the game mode tier plus one,
        // capped at 5: tier 2 gives 3 and tier 6 gives 5. Null slots are left untouched.
        for (int i = 0; i < rewards.length; i++) {
            Item it = rewards[i];
            if (it != null) it.rarity = realm == SecretRealms.Realm.ASTRAL
                    ? 5 : Math.min(5, GateCreature.gameModeTier() + 1);
        }
        // The treasure list is replaced rather than appended to, so offerTreasures sees only this
        // kill's non-null rewards.
        Run.instance.realms.treasures = new ArrayList<>();
        for (Item it : rewards) if (it != null) Run.instance.realms.treasures.add(it);
        SecretRealms.offerTreasures();

        // God realm: the barrier at cell 157 opens once at least one sliver treasure is claimed.
        if (SecretRealms.Realm.valueOf(realmKey) == SecretRealms.Realm.GOD
                && Run.instance.level instanceof SecretRealmLevel) {
            SecretRealmLevel sl = (SecretRealmLevel) Run.instance.level;
            // This runs only for a GOD guardian on a God realm level whose cell 157 still holds
            // 19. Once the cell is set to 6 the check fails, so the barrier opens at most once.
            if (sl.isGodRealm() && sl.map[157] == 19) {
                // If no sliver treasure is counted, cell 157 stays at 19 and the barrier_holds
                // warning is logged instead.
                if (SecretRealms.countSliverTreasures() > 0) {
                    if (sl.isGodRealm() && sl.map[157] == 19) {
                        Level.set(157, 6);
                        GameScene.updateMap(157);
                        CellEmitter.emitCell(157).burst(Speck.factory(46, false), 24);
                        Sample.INSTANCE.playDefault(Assets.Sounds.teleportSound);
                        GLog.positive(Messages.get(SecretRealmLevel.class, "barrier_opens"));
                        // Reports the current sliver treasure count out of 8.
                        GLog.negative(Messages.get(SecretRealmLevel.class, "plinths_burn", SecretRealms.countSliverTreasures(), 8));
                        GateRecords.showMessage("Realm_astral");
                        return;
                    }
                } else {
                    GLog.warning(Messages.get(SecretRealmLevel.class, "barrier_holds"));
                }
            }
        }
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        // The realm is saved as the enum's name string, while greeted and reborn go through the
        // bundle's data writer.
        bundle.put("realm", realmKey);
        BundleWriter data = bundle.data;
        data.putBoolean("greeted", greeted);
        data.putBoolean("reborn", reborn);
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        String realm = bundle.getString("realm");
        // If parseEnum yields null for the saved string, realmKey keeps its initializer value: a
        // subclass keeps its own realm and the base class keeps GOD.
        if (Bundle.parseEnum(SecretRealms.Realm.class, realm) != null) {
            realmKey = realm;
        }
        // setRealm is not called on load, so this call restores the PHOENIX traits that setRealm
        // would otherwise have applied.
        applyRealmTraits();
        super.restoreFromBundle(bundle);
        greeted = bundle.getBoolean("greeted");
        reborn = bundle.getBoolean("reborn");
    }
}
