/*
 * A unique guild weapon whose kind sets its trophy, tier, sprite image and glow colour. Its wear
 * is stored per kind in GameSettings rather than in the item. Each hit in proc lowers durability
 * (unless Smith's Seal spares it), saves it, logs the warning at 25 or the break at 0, then
 * applies the kind's on-hit effect. At zero durability the weapon loses its effects and glow and
 * swings at half damage and accuracy. restoreFromBundle takes only the kind from the bundle and
 * rebuilds tier, image and durability from it.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Bleeding;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Burning;
import at.solmerel.gate.actors.buffs.Chill;
import at.solmerel.gate.actors.buffs.Paralysis;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Weakness;
import at.solmerel.gate.items.Gold;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.weapon.melee.HandWeapon;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.Locale;

import unnamed.Amount;
import unnamed.Interpolator;
import unnamed.ObjectFactory;
import unnamed.Strength;

public class GuildWeapon extends HandWeapon {

	public enum Kind {
		/**
		 * The second value is used as tier and in the unlock cost, the third as the sprite image
		 * index.
		 */
		BARK_STAFF(Trophy.Type.ANCIENT_BARK, 2, 125, 0x8A6A3A),
		FANG_BLADE(Trophy.Type.WOLF_FANG, 2, 127, 0xE0D8C0),
		SEAL_RAPIER(Trophy.Type.KINGS_SEAL, 3, 136, 0xE0B040),
		FROST_SPEAR(Trophy.Type.FROST_HEART, 3, 126, 0x80D0FF),
		IRON_MAUL(Trophy.Type.IRON_CORE, 4, 128, 0xA0A8B0),
		DRAGON_SWORD(Trophy.Type.DRAGON_SCALE, 4, 129, 0xFF6030),
		DEMON_AXE(Trophy.Type.DEMON_HORN, 4, 122, 0xB03060),
		VOID_SCYTHE(Trophy.Type.VOID_EYE, 5, 121, 0x6070FF),
		;

		public final Trophy.Type trophy; public final int damage, speed, glowColor;
		Kind(Trophy.Type trophy, int damage, int speed, int glowColor) {
			this.trophy = trophy; this.damage = damage; this.speed = speed; this.glowColor = glowColor;
		}

		public boolean isOwned() { return GameSettings.getBoolean(settingKey("owned"), false); }
		public String displayName() { return Messages.get(GuildWeapon.class, name().toLowerCase(Locale.ROOT)); }
		public String effectText() { return Messages.get(GuildWeapon.class, Interpolator.suffixed(name().toLowerCase(Locale.ROOT), "_fx")); }
		/**
		 * Reads the stored wear for this kind, with 250 as the default when nothing is saved.
		 */
		public int maxDurability() { return GameSettings.getInt(250, settingKey("dur")); }
		/**
		 * Saved values are clamped to 0..250.
		 */
		public void saveDurability(int dur) { GameSettings.putInt(Math.max(0, Math.min(250, dur)), settingKey("dur")); }
		public String settingKey(String suffix) {
			return Interpolator.join("gweapon_", name().toLowerCase(Locale.ROOT), "_", suffix);
		}
		public boolean isUnlocked() {
			// Needs the kind not yet owned, at least three of its trophy, and 15 * damage + 30
			// marks. For example, FANG_BLADE needs 60 and VOID_SCYTHE 105.
			if (isOwned() || HunterProfile.trophyCount(trophy) < 3) return false;
			return HunterProfile.guildMarks() >= 15 * damage + 30;
		}
		public int computeDamage() {
			// 0 at full durability, 1 at zero. For example, 125 durability gives 0.5, which scales
			// 8 * damage + 10 (26 for damage 2) to 13.
			float brokenness = (250 - maxDurability()) / 250f;
			// The taper is 1 without the ice elf, 0.7 once available, and 0.5 after its rite.
			float brokenTaper = !Survivors.Kind.ICE_ELF.isAvailable() ? 1f
					: (SurvivorRite.isDone(Survivors.Kind.ICE_ELF) ? 0.5f : 0.7f);
			return Interpolator.interpolate(brokenTaper, brokenness * (8 * damage + 10), 5);
		}
	}

	public Kind kind = Kind.FANG_BLADE;
	public int durability = 250;

	{
		unique = true;
		stackable = false;
		upgradable = true;
		identified = true;
	}

	@Override public String name() { return kind.displayName(); }
	@Override public String status() { return durability + "/250"; }
	@Override public int price() { return 0; } //can't be bought
	@Override public boolean isStackable() { return false; }

	public boolean isIndestructible() { return true; }

	public static Kind selectedKind() {
		// The stored name is read up to 40 characters. An unknown or unowned kind yields null.
		Kind selected = Bundle.enumValue(Kind.class, GameSettings.getStringBounded(
				40, "gweapon_selected", ""));
		return selected == null || !selected.isOwned() ? null : selected;
	}

	@Override
	public String description() {
		return Interpolator.concat(Messages.get(GuildWeapon.class, "desc", kind.effectText(), durability, 250),
				Survivors.isWeaponInlaid(kind) ? Interpolator.prefixed("\n\n", Messages.get(Survivors.class, "inlay_weapon_desc")) : "",
				durability <= 0 ? Interpolator.prefixed("\n\n", Messages.get(GuildWeapon.class, "broken_desc")) : "");
	}

	//a spent blade swings at half strength
	@Override public int maxDamage(int targetLvl) { return durability <= 0 ? Math.max(1, (tier + targetLvl) / 2) : tier + targetLvl; }
	@Override public int accuracyFor(int targetLvl) { int acc = super.accuracyFor(targetLvl); return durability <= 0 ? Math.max(1, acc / 2) : acc; }

	public ItemSprite.Glowing glow;
	@Override
	public ItemSprite.Glowing glowing() {
		// A broken weapon shows no glow. Otherwise the glow is built once and reused.
		if (durability <= 0) return null;
		if (glow == null) glow = new ItemSprite.Glowing(2f, kind.glowColor);
		return glow;
	}

	@Override
	public int proc(Char user, Char enemy, int dmg) {
		// A broken weapon skips wear and every effect and only passes the hit to super.proc.
		if (durability > 0) {
			//Smith's Seal: 50/50 chance that a swing causes no wear
			boolean wornThisSwing = GuildRelics.hasRelic(user, Relic.SMITHS_SEAL) && Random.nextInt(2) == 0;
			if (!wornThisSwing) durability--;
			kind.saveDurability(durability);
			// Messages fire only on swings that wore, so a spared swing sitting at 25 or 0 doesn't
			// repeat them.
			if (!wornThisSwing && durability == 25) GLog.warning(Messages.get(GuildWeapon.class, "worn", kind.displayName()));
			if (!wornThisSwing && durability == 0) GLog.negative(Messages.get(GuildWeapon.class, "broke", kind.displayName()));
			switch (kind) {
				case BARK_STAFF:
					if (Random.nextInt(5) == 0) Buff.attachScaled(enemy, Roots.class, new Strength(5), 2f);
					break;
				case FANG_BLADE:
					if (Random.nextInt(3) == 0) Buff.getOrAttach(enemy, Bleeding.class, new Amount(29)).addBleed(dmg * 0.4f);
					break;
				case SEAL_RAPIER:
					if (Random.nextInt(4) == 0) Run.instance.level.drop(enemy.pos, new Gold(Random.nextIntRange(2, 6))).drop();
					break;
				case FROST_SPEAR: Buff.attachScaled(enemy, Chill.class, new ObjectFactory(3), 2f); break;
				case IRON_MAUL:
					if (Random.nextInt(6) == 0) Buff.attachScaled(enemy, Paralysis.class, new ObjectFactory(4), 1f);
					break;
				case DRAGON_SWORD:
					if (Random.nextInt(3) == 0) Buff.getOrAttach(enemy, Burning.class, new ObjectFactory(2)).left = 8f;
					break;
				// Heals a fifth of the damage, at least 1, capped at maxHp. For example, 23 damage
				// heals 4.
				case DEMON_AXE: user.hp = Math.min(user.maxHp, Math.max(1, dmg / 5) + user.hp); break;
				case VOID_SCYTHE:
					// Bosses and minibosses take 30% more, for example 20 becomes 26.
					if (enemy.properties().contains(Char.Property.BOSS) || enemy.properties().contains(Char.Property.MINIBOSS))
						dmg = Math.round(dmg * 1.3f);
					if (Random.nextInt(5) == 0) Buff.attachScaled(enemy, Weakness.class, new Amount(21), 3f);
					break;
			}
			//Ice Elf inlay: extra chance to chill on every kind
			if (Survivors.isWeaponInlaid(kind) && Random.nextInt(4) == 0) Buff.attachScaled(enemy, Chill.class, new ObjectFactory(3), 2f);
			// Refreshes the quickslot so the durability status redraws.
			Item.updateQuickslot();
		}
		return super.proc(user, enemy, dmg);
	}

	private static final String KIND = "gkind";

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.put(KIND, kind.name());
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		Kind k = Bundle.enumValue(Kind.class, bundle.getString(KIND));
		// An unreadable kind keeps the current value, FANG_BLADE for a fresh item.
		kind = k == null ? kind : k;
		// Tier, image and durability are taken from the kind after the base restore so they always
		// match it.
		tier = kind.damage;
		image = kind.speed;
		durability = kind.maxDurability(); //durability is saved per kind
	}
}
