package at.solmerel.gate.actors.hero;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Badge;
import at.solmerel.gate.BadgeStore;
import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.abilities.ArmorFeat;
import at.solmerel.gate.actors.hero.abilities.archer.NaturesPower;
import at.solmerel.gate.actors.hero.abilities.archer.SpiritHawk;
import at.solmerel.gate.actors.hero.abilities.mage.WildMagic;
import at.solmerel.gate.actors.hero.abilities.rogue.ShadowClone;
import at.solmerel.gate.actors.hero.abilities.rogue.SmokeBomb;
import at.solmerel.gate.actors.hero.abilities.warrior.Endure;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.ShadowSigil;
import at.solmerel.gate.items.WarCrest;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.inscriptions.BeastBlood;
import at.solmerel.gate.items.inscriptions.BlankScroll;
import at.solmerel.gate.items.potions.ClimateDraught;
import at.solmerel.gate.items.potions.PotionOfStrength;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.weapon.SpiritBow;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.MagesSpellbook;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;

import java.util.Locale;

/**
 * The playable hero classes. Code walks them by ordinal (skill tables, hunter rows, health
 * adjustments), so the declaration order is fixed.
 */
public enum HeroClass {

	WARRIOR(Assets.Sprites.warriorSprite, HeroSubClass.BREAKER, HeroSubClass.BULWARK, HeroSubClass.ARMSMASTER),
	MAGE(Assets.Sprites.mageSprite, HeroSubClass.AUGMENTER, HeroSubClass.CONJURER, HeroSubClass.DEMONOLOGIST),
	ROGUE(Assets.Sprites.rogueSprite, HeroSubClass.VIPER, HeroSubClass.TRICKSTER),
	ARCHER(Assets.Sprites.archerSprite, HeroSubClass.SKIRMISHER, HeroSubClass.SPELLSHOT),
	MONARCH(Assets.Sprites.playerSprite, HeroSubClass.SHADOW_SOVEREIGN, HeroSubClass.SHADOW_REAPER);

	/** The texture of the class's hero sheet. */
	public final String spritePath;
	/** The paths a hero of this class may take, grouped with their skills in ClassSkills. */
	public final HeroSubClass[] subClasses;

	HeroClass(String spritePath, HeroSubClass... subClasses) {
		this.spritePath = spritePath;
		this.subClasses = subClasses;
	}

	/** The classes a player may pick, at most five. */
	public static HeroClass[] playable() {
		return values();
	}

	/** Full message key of the class name, e.g. "actors.hero.heroclass.warrior". */
	public String nameKey() {
		return "actors.hero.heroclass." + name().toLowerCase(Locale.ROOT);
	}

	/** The warrior is always open; the others once their unlock badge is earned. */
	public boolean isUnlocked() {
		switch (this) {
			case MAGE:    return BadgeStore.earnedBadges.contains(Badge.UNLOCK_MAGE);
			case ROGUE:   return BadgeStore.earnedBadges.contains(Badge.UNLOCK_ROGUE);
			case ARCHER:  return BadgeStore.earnedBadges.contains(Badge.UNLOCK_ARCHER);
			case MONARCH: return BadgeStore.earnedBadges.contains(Badge.UNLOCK_MONARCH);
			default:      return true;
		}
	}

	public String title() {
		return Messages.get(HeroClass.class, name().toLowerCase(Locale.ROOT));
	}

	public String displayName() {
		return title();
	}

	/** A class text under the key prefix plus the class name, e.g. "play_rogue". */
	public String text(String prefix) {
		return Messages.get(HeroClass.class, prefix + name().toLowerCase(Locale.ROOT));
	}

	/** Makes a fresh hero one of this class: its class, class skills and starting gear. */
	public void set(Hero hero) {
		hero.heroClass = this;
		// the system skill chosen for the class in the loadout window
		Run.instance.statistics.systemSkill = Loadout.skillFor(this).name();
		Skill.addClassSkills(this, hero.skillRanks);
		for (Item item : startingGear()) {
			item.identify();
			item.collect(hero.belongings.backpack);
		}
		// what was bought at the guild, outside special modes as the ledger's companion
		if (!Gate.isSpecialMode()) handOnGuild(hero);
		Vitals.refreshHealth(hero, true);
		hero.hp = hero.maxHp;
	}

	/**
	 * Hands the guild's orders and perks on to a new hero. An order's goods go into the pack, one
	 * a count; a sharpening or reinforcing is an upgrade of the kit's weapon or armor, and waits
	 * while the kit holds none. A handed order's count is used up.
	 */
	private static void handOnGuild(Hero hero) {
		for (HunterProfile.Order order : HunterProfile.Order.values()) {
			int count = order.getCount();
			if (count <= 0) continue;
			Class<? extends Item> onto = order == HunterProfile.Order.SHARPEN_WEAPON ? Weapon.class
					: order == HunterProfile.Order.REINFORCE_ARMOR ? Armor.class : null;
			if (onto != null) {
				Item gear = hero.belongings.findItem(onto);
				if (gear == null) continue;
				gear.upgrade(count);
			} else for (int i = 0; i < count; i++) {
				Item goods = goods(order);
				goods.identify();
				goods.collect(hero.belongings.backpack);
			}
			GameSettings.putInt(0, "order_" + order.name().toLowerCase(Locale.ROOT));
		}
		// a level of the strength perk is a point of strength, as a strength potion gives
		hero.strength += HunterProfile.Perk.STRENGTH.getLevel();
	}

	/** One of what the order names. */
	private static Item goods(HunterProfile.Order order) {
		switch (order) {
			case UPGRADE_SCROLL:   return new ScrollOfUpgrade();
			case STRENGTH_POTION:  return new PotionOfStrength();
			case RANDOM_BRACELET:  return Generator.randomCharm();
			case RANDOM_WAND:      return Generator.random(Generator.Category.WAND);
			case COOLING_DRAUGHTS: return new ClimateDraught.Cooling();
			case WARMING_DRAUGHTS: return new ClimateDraught.Warming();
			case BLANK_SCROLLS:    return new BlankScroll();
			case SILVER_BLOOD:     return new BeastBlood.Silver();
			default:               return null;
		}
	}

	/** The class's signature item first. */
	public Item[] startingGear() {
		switch (this) {
			case MAGE:    return new Item[]{new MagesSpellbook()};
			case ROGUE:   return new Item[]{new CloakOfShadows()};
			case ARCHER:  return new Item[]{new SpiritBow()};
			case MONARCH: return new Item[]{new ShadowSigil()};
			default:      return new Item[]{new WarCrest()};
		}
	}

	/** The armor feats a hero of this class may choose from. */
	public ArmorFeat[] armorFeats() {
		switch (this) {
			case WARRIOR: return new ArmorFeat[]{new Endure()};
			case MAGE:    return new ArmorFeat[]{new WildMagic()};
			case ROGUE:   return new ArmorFeat[]{new SmokeBomb(), new ShadowClone()};
			case ARCHER:  return new ArmorFeat[]{new NaturesPower(), new SpiritHawk()};
			default:      return new ArmorFeat[0];
		}
	}
}
