/*
 * A statue variant that also wears randomly generated armour. equipWeapon picks the weapon,
 * derives a sprite build index from its type, and then rolls uncursed, etched armour. That armour
 * feeds the statue's damage reduction, defence procs, evasion, speed and burning immunity, and a
 * natural enemy drops it identified on death. The armour and the build index are saved to and
 * restored from the bundle.
 */
package at.solmerel.gate.actors.mobs.common;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.armor.glyphs.AntiMagic;
import at.solmerel.gate.items.armor.glyphs.Brimstone;
import at.solmerel.gate.items.weapon.melee.BattleAxe;
import at.solmerel.gate.items.weapon.melee.Claymore;
import at.solmerel.gate.items.weapon.melee.DragonLance;
import at.solmerel.gate.items.weapon.melee.ExecutionersAxe;
import at.solmerel.gate.items.weapon.melee.Flail;
import at.solmerel.gate.items.weapon.melee.Glaive;
import at.solmerel.gate.items.weapon.melee.Greataxe;
import at.solmerel.gate.items.weapon.melee.Greatsword;
import at.solmerel.gate.items.weapon.melee.HandAxe;
import at.solmerel.gate.items.weapon.melee.Hatchet;
import at.solmerel.gate.items.weapon.melee.HookAxe;
import at.solmerel.gate.items.weapon.melee.Mace;
import at.solmerel.gate.items.weapon.melee.Morningstar;
import at.solmerel.gate.items.weapon.melee.Pike;
import at.solmerel.gate.items.weapon.melee.Quarterstaff;
import at.solmerel.gate.items.weapon.melee.Spear;
import at.solmerel.gate.items.weapon.melee.SpikedClub;
import at.solmerel.gate.items.weapon.melee.WarHammer;
import at.solmerel.gate.items.weapon.melee.WarScythe;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.BossSheets;

import unnamed.Interpolator;
import unnamed.SpawnSupplier;

public class ArmoredStatue extends Statue {

    /**
     * The array is indexed by armorBuild; getTextureName appends a biome key or "steel" to the
     * chosen prefix.
     */
    public static final String[] spritePrefixes = new String[]{
            "living_armor_",
            "living_armor_halberd_",
            "living_armor_heavy_",
            "living_armor_axe_",
            "living_armor_mace_"};

    {
        spriteSupplier = new SpawnSupplier(24);

        armorBuild = 0;

        // At depth 5 this gives 80 hp.
        hp = maxHp = 30 + 10 * Run.instance.depth;
    }

    public Armor armor;
    public int armorBuild;

    @Override
    public final int drRoll() {
        // The armour's block roll at its own level is added to the base roll, so armor must
        // already be set, as equipWeapon does.
        return super.drRoll() + armor.rollBlock(armor.level());
    }

    @Override
    public final String description() {
        // A disguised statue shows the base description. Otherwise the text names the weapon and
        // the armour, using a generic armour name while none is set.
        if (isDisguised()) {
            return super.description();
        } else {
            return Messages.getFor(this, "desc",
                    getWeaponName(),
                    armor == null ? Messages.get(ArmoredStatue.class, "any_armor") : armor.name());
        }
    }

    @Override
    public final float getScale() {
        return 1.25f;
    }

    @Override
    public final void storeInBundle(Bundle bundle) {
        super.storeInBundle(bundle);
        bundle.putBundlable("armor", armor);
        bundle.putAt(armorBuild, "armor_build");
    }

    @Override
    public final void damage(int dmg, Object src) {

        // Only damage whose source class is in AntiMagic.resisted is reduced, by a roll at the
        // armour's level, before the base damage handling runs.
        if (armor != null
                && armor.hasGlyph(this, AntiMagic.class)
                && AntiMagic.resisted.contains(src.getClass())) {
            dmg = Char.reduceByArmor(dmg, AntiMagic.rollReduction(armor.level()));
        }
        super.damage(dmg, src);
        Item.updateQuickslot();
    }

    @Override
    public final int defenseProc(int dmg, Char enemy) {
        // The armour's proc may change the damage before the base defence proc sees it.
        return super.defenseProc(armor.proc(enemy, this, dmg), enemy);
    }

    @Override
    public final int defenseSkill(Char enemy) {
        int dmg = super.defenseSkill(enemy);
        // Base evasion passes through the armour's evasion factor and is rounded to a whole
        // number.
        return Math.round(armor.evasionFactor(this, dmg));
    }

    @Override
    public final void die(Object cause) {
        // Only a natural enemy drops its armour, identified, on its own cell; the base death
        // handling then continues.
        if (isNaturalEnemy()) {
            armor.identify(false);
            Run.instance.level.drop(this.pos, armor).drop();
        }

        super.die(cause);
    }

    @Override
    public final String getTextureName() {
        String base = Interpolator.concat("mobs/",
                spritePrefixes[armorBuild]);

        // A biome-specific sheet is used when one is registered under the prefix plus the biome
        // key, for example living_armor_axe_ followed by the key; otherwise the steel sheet is
        // used.
        GateBiome biome = GateBiome.current();
        if (biome != null
                && BossSheets.getSheet(base + biome.key) != null) {
            return Interpolator.join(base, biome.key);
        } else {
            return base + "steel";
        }
    }

    @Override
    public final void equipWeapon() {
        super.equipWeapon();

        // Axes map to build 3, blunt weapons to 4, polearms and the quarterstaff to 1, great
        // swords to 2, and anything else to 0. In this code the build only chooses a sprite
        // prefix.
        if (weapon instanceof HandAxe
                || weapon instanceof Hatchet) {
            armorBuild = 3;
        } else if (weapon instanceof BattleAxe
                || weapon instanceof Greataxe
                || weapon instanceof ExecutionersAxe
                || weapon instanceof HookAxe) {
            armorBuild = 3;
        } else if (weapon instanceof Mace
                || weapon instanceof Morningstar
                || weapon instanceof Flail
                || weapon instanceof SpikedClub
                || weapon instanceof WarHammer) {
            armorBuild = 4;
        } else if (weapon instanceof Spear
                || weapon instanceof Pike
                || weapon instanceof Glaive
                || weapon instanceof DragonLance
                || weapon instanceof WarScythe
                || weapon instanceof Quarterstaff) {
            armorBuild = 1;
        } else if (weapon instanceof Greatsword
                || weapon instanceof Claymore) {
            armorBuild = 2;
        } else {
            armorBuild = 0;
        }

        // The armour is rolled after the weapon, made uncursed, and given a random etching.
        armor = Generator.randomArmor();
        armor.cursed = false;
        armor.etch(Armor.Etching.random());
    }

    @Override
    public final float speed() {
        // The armour scales the base speed.
        return armor.speedFactor(this, super.speed());
    }

    @Override
    public final boolean isImmune(Class buffClass) {
        // Armour with the Brimstone glyph adds immunity to burning; every other case follows the
        // base rules.
        if (buffClass == Burning.class
                && armor != null
                && armor.hasGlyph(this, Brimstone.class)) {
            return true;
        }
        return super.isImmune(buffClass);
    }

    @Override
    public final int getFrameCount() {
        return 0;
    }

    @Override
    public final void restoreFromBundle(Bundle bundle) {
        super.restoreFromBundle(bundle);
        armor = (Armor) bundle.getBundlable("armor");
        armorBuild = bundle.getInt("armor_build");
        // floorMod keeps a restored build within 0 to 4, the valid indexes of spritePrefixes; for
        // example, 7 becomes 2 and -1 becomes 4.
        armorBuild = Math.floorMod(armorBuild, 5);
    }
}
