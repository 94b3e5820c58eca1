/*
 * Makes random loot. Each Category pairs a list of item classes with a parallel list of weights.
 * random() first picks a category by allChances, then random(Category) either sends weapons,
 * armour and missiles to the tier rolls, which start from the tier of the current world, or picks
 * a class with pickClass and builds it with create. While a run exists, pickClass defers to the
 * run's loot deck, so the weights here decide the class only outside a run.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.items.armor.Armor;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.artifacts.BountySeal;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.artifacts.DragonScale;
import at.solmerel.gate.items.artifacts.GateChains;
import at.solmerel.gate.items.artifacts.GateCompass;
import at.solmerel.gate.items.artifacts.HuntersLicense;
import at.solmerel.gate.items.artifacts.ManaCore;
import at.solmerel.gate.items.artifacts.MonsterCookbook;
import at.solmerel.gate.items.artifacts.RiftEye;
import at.solmerel.gate.items.artifacts.StasisHourglass;
import at.solmerel.gate.items.bracelets.Bloodbound;
import at.solmerel.gate.items.bracelets.DuelistsBracelet;
import at.solmerel.gate.items.bracelets.Galestep;
import at.solmerel.gate.items.bracelets.Gatebreaker;
import at.solmerel.gate.items.bracelets.HuntersTally;
import at.solmerel.gate.items.bracelets.Ironpulse;
import at.solmerel.gate.items.bracelets.LastBreath;
import at.solmerel.gate.items.bracelets.ManaConduit;
import at.solmerel.gate.items.bracelets.Shadowstep;
import at.solmerel.gate.items.bracelets.TitansBracelet;
import at.solmerel.gate.items.bracelets.WardensBond;
import at.solmerel.gate.items.bracelets.WardingBracelet;
import at.solmerel.gate.items.food.Apple;
import at.solmerel.gate.items.food.Jerky;
import at.solmerel.gate.items.food.SupplyRation;
import at.solmerel.gate.items.potions.PotionOfAwakening;
import at.solmerel.gate.items.potions.PotionOfExperience;
import at.solmerel.gate.items.potions.PotionOfFrost;
import at.solmerel.gate.items.potions.PotionOfHaste;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.items.potions.PotionOfInvisibility;
import at.solmerel.gate.items.potions.PotionOfLevitation;
import at.solmerel.gate.items.potions.PotionOfLiquidFlame;
import at.solmerel.gate.items.potions.PotionOfParalyticGas;
import at.solmerel.gate.items.potions.PotionOfPurity;
import at.solmerel.gate.items.potions.PotionOfStrength;
import at.solmerel.gate.items.potions.PotionOfToxicGas;
import at.solmerel.gate.items.scrolls.ScrollOfDominion;
import at.solmerel.gate.items.scrolls.ScrollOfGatePulse;
import at.solmerel.gate.items.scrolls.ScrollOfIdentify;
import at.solmerel.gate.items.scrolls.ScrollOfMagicMapping;
import at.solmerel.gate.items.scrolls.ScrollOfMirrorImage;
import at.solmerel.gate.items.scrolls.ScrollOfRage;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;
import at.solmerel.gate.items.scrolls.ScrollOfRemoveCurse;
import at.solmerel.gate.items.scrolls.ScrollOfShadowVeil;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.items.scrolls.ScrollOfTransmutation;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.items.stones.StoneOfAggression;
import at.solmerel.gate.items.stones.StoneOfAugmentation;
import at.solmerel.gate.items.stones.StoneOfBlink;
import at.solmerel.gate.items.stones.StoneOfDeepSleep;
import at.solmerel.gate.items.wands.WandOfBlastWave;
import at.solmerel.gate.items.wands.WandOfCorrosion;
import at.solmerel.gate.items.wands.WandOfCorruption;
import at.solmerel.gate.items.wands.WandOfDisintegration;
import at.solmerel.gate.items.wands.WandOfFireblast;
import at.solmerel.gate.items.wands.WandOfFirebolt;
import at.solmerel.gate.items.wands.WandOfFrost;
import at.solmerel.gate.items.wands.WandOfLightning;
import at.solmerel.gate.items.wands.WandOfLivingEarth;
import at.solmerel.gate.items.wands.WandOfMagicMissile;
import at.solmerel.gate.items.wands.WandOfPrismaticLight;
import at.solmerel.gate.items.wands.WandOfRegrowth;
import at.solmerel.gate.items.wands.WandOfTransfusion;
import at.solmerel.gate.items.wands.WandOfWarding;
import at.solmerel.gate.items.weapon.Weapon;
import at.solmerel.gate.items.weapon.melee.BattleAxe;
import at.solmerel.gate.items.weapon.melee.Broadsword;
import at.solmerel.gate.items.weapon.melee.Claymore;
import at.solmerel.gate.items.weapon.melee.Dagger;
import at.solmerel.gate.items.weapon.melee.Dirk;
import at.solmerel.gate.items.weapon.melee.DragonLance;
import at.solmerel.gate.items.weapon.melee.ExecutionersAxe;
import at.solmerel.gate.items.weapon.melee.Falchion;
import at.solmerel.gate.items.weapon.melee.Flail;
import at.solmerel.gate.items.weapon.melee.Gauntlet;
import at.solmerel.gate.items.weapon.melee.Glaive;
import at.solmerel.gate.items.weapon.melee.Gloves;
import at.solmerel.gate.items.weapon.melee.Greataxe;
import at.solmerel.gate.items.weapon.melee.Greatshield;
import at.solmerel.gate.items.weapon.melee.Greatsword;
import at.solmerel.gate.items.weapon.melee.HandAxe;
import at.solmerel.gate.items.weapon.melee.Hatchet;
import at.solmerel.gate.items.weapon.melee.HookAxe;
import at.solmerel.gate.items.weapon.melee.HuntingKnife;
import at.solmerel.gate.items.weapon.melee.Longsword;
import at.solmerel.gate.items.weapon.melee.Mace;
import at.solmerel.gate.items.weapon.melee.Machete;
import at.solmerel.gate.items.weapon.melee.Morningstar;
import at.solmerel.gate.items.weapon.melee.Pike;
import at.solmerel.gate.items.weapon.melee.Quarterstaff;
import at.solmerel.gate.items.weapon.melee.Rapier;
import at.solmerel.gate.items.weapon.melee.RoundShield;
import at.solmerel.gate.items.weapon.melee.RunicBlade;
import at.solmerel.gate.items.weapon.melee.Sai;
import at.solmerel.gate.items.weapon.melee.Scimitar;
import at.solmerel.gate.items.weapon.melee.Shortsword;
import at.solmerel.gate.items.weapon.melee.Sickle;
import at.solmerel.gate.items.weapon.melee.Spear;
import at.solmerel.gate.items.weapon.melee.AssassinsBlade;
import at.solmerel.gate.items.weapon.missiles.FishingSpear;
import at.solmerel.gate.items.weapon.missiles.HeavyBoomerang;
import at.solmerel.gate.items.weapon.missiles.Javelin;
import at.solmerel.gate.items.weapon.missiles.Kunai;
import at.solmerel.gate.items.weapon.missiles.ThrowingHammer;
import at.solmerel.gate.items.weapon.missiles.ThrowingKnife;
import at.solmerel.gate.items.weapon.missiles.ThrowingMace;
import at.solmerel.gate.items.weapon.missiles.ThrowingSpear;
import at.solmerel.gate.items.weapon.missiles.ThrowingSpike;
import at.solmerel.gate.items.weapon.missiles.ThrowingStone;
import at.solmerel.gate.items.weapon.missiles.Tomahawk;
import at.solmerel.gate.plants.Earthroot;
import at.solmerel.gate.plants.Fadeleaf;
import at.solmerel.gate.plants.Firebloom;
import at.solmerel.gate.plants.Icecap;
import at.solmerel.gate.plants.Mageroyal;
import at.solmerel.gate.plants.Sorrowmoss;
import at.solmerel.gate.plants.Starflower;
import at.solmerel.gate.plants.Sungrass;
import at.solmerel.gate.plants.Swiftthistle;
import at.solmerel.gate.items.gear.Gear;
import at.solmerel.gate.items.weapon.missiles.ThrownWeapon;
import at.solmerel.gate.utils.Random;
import at.solmerel.gate.utils.Reflection;

/**
 * The random item tables. Each category holds its classes and their relative chances; items are
 * made through their no-argument constructor and then rolled with random().
 */
public final class Generator {

	/**
	 * Holds only static tables and methods, so it is never instantiated.
	 */
	private Generator() {
	}

	/**
	 * Each constant is a table: the common superclass of its items, the classes it can yield, and
	 * one weight per class at the same index.
	 */
	public enum Category {
		/**
		 * Weights fall with tier along the list: 4 for the two first-tier and seven second-tier
		 * weapons, 3 for third tier, 2 for fourth and 1 for fifth. random(Category) sends this
		 * table to randomWeapon, so it never reads these weights; pickClass still can.
		 */
		WEAPON(Weapon.class, new Class[]{
				Hatchet.class, HuntingKnife.class,
				Shortsword.class, HandAxe.class, Spear.class, Quarterstaff.class, Dirk.class, Sickle.class, Machete.class,
				Falchion.class, Mace.class, Scimitar.class, RoundShield.class, Sai.class, HookAxe.class, Pike.class,
				Longsword.class, BattleAxe.class, Flail.class, RunicBlade.class, AssassinsBlade.class, Broadsword.class, Claymore.class, Morningstar.class,
				Greatsword.class, Greataxe.class, Greatshield.class, Gauntlet.class, Glaive.class, DragonLance.class, ExecutionersAxe.class},
				new float[]{
				4, 4,
				4, 4, 4, 4, 4, 4, 4,
				3, 3, 3, 3, 3, 3, 3,
				2, 2, 2, 2, 2, 2, 2, 2,
				1, 1, 1, 1, 1, 1, 1}),
		/**
		 * Only Hatchet and HuntingKnife carry a weight. Dagger, Gloves and Rapier are listed with
		 * 0, which still lets Category.of map them to this table by exact class.
		 */
		WEP_T1(Weapon.class, new Class[]{Dagger.class, Gloves.class, Rapier.class, Hatchet.class, HuntingKnife.class},
				new float[]{0, 0, 0, 1, 1}),
		/**
		 * The tier tables list the same classes as the matching stretch of WEAPON at equal
		 * weights, but Category.of maps these shared classes to WEAPON, which is declared first.
		 */
		WEP_T2(Weapon.class, new Class[]{Shortsword.class, HandAxe.class, Spear.class, Quarterstaff.class, Dirk.class, Sickle.class, Machete.class},
				new float[]{1, 1, 1, 1, 1, 1, 1}),
		WEP_T3(Weapon.class, new Class[]{Falchion.class, Mace.class, Scimitar.class, RoundShield.class, Sai.class, HookAxe.class, Pike.class},
				new float[]{1, 1, 1, 1, 1, 1, 1}),
		WEP_T4(Weapon.class, new Class[]{Longsword.class, BattleAxe.class, Flail.class, RunicBlade.class, AssassinsBlade.class, Broadsword.class, Claymore.class, Morningstar.class},
				new float[]{1, 1, 1, 1, 1, 1, 1, 1}),
		WEP_T5(Weapon.class, new Class[]{Greatsword.class, Greataxe.class, Greatshield.class, Gauntlet.class, Glaive.class, DragonLance.class, ExecutionersAxe.class},
				new float[]{1, 1, 1, 1, 1, 1, 1}),

		/**
		 * Weights 3, 3, 3, 1 for the first tier, 2 for tiers two and three, and 1 for the last
		 * two. random(Category) sends MISSILE to randomMissile instead of using these weights.
		 */
		MISSILE(ThrownWeapon.class, new Class[]{
				ThrowingStone.class, ThrowingKnife.class, ThrowingSpike.class, ThrowingHammer.class,
				FishingSpear.class, HeavyBoomerang.class,
				ThrowingSpear.class, Kunai.class, ThrowingMace.class,
				Javelin.class, Tomahawk.class},
				new float[]{3, 3, 3, 1, 2, 2, 2, 2, 2, 1, 1}),
		MIS_T1(ThrownWeapon.class, new Class[]{ThrowingStone.class, ThrowingKnife.class, ThrowingSpike.class, ThrowingHammer.class},
				new float[]{3, 3, 3, 1}),
		MIS_T2(ThrownWeapon.class, new Class[]{FishingSpear.class, HeavyBoomerang.class}, new float[]{1, 1}),
		MIS_T3(ThrownWeapon.class, new Class[]{ThrowingSpear.class, Kunai.class, ThrowingMace.class}, new float[]{1, 1, 1}),
		MIS_T4(ThrownWeapon.class, new Class[]{Javelin.class, Tomahawk.class}, new float[]{1, 1}),
		/**
		 * The fifth missile tier lists the same two classes as the fourth.
		 */
		MIS_T5(ThrownWeapon.class, new Class[]{Javelin.class, Tomahawk.class}, new float[]{1, 1}),

		/**
		 * Armour has a single class; its tier is passed to the Armor constructor by randomArmor
		 * instead of being chosen by class.
		 */
		ARMOR(Armor.class, new Class[]{Armor.class}, new float[]{1}),

		/**
		 * All fourteen wands weigh 3, so by weight each has one chance in fourteen.
		 */
		WAND(at.solmerel.gate.items.wands.Wand.class, new Class[]{
				WandOfMagicMissile.class, WandOfLightning.class, WandOfDisintegration.class, WandOfFireblast.class,
				WandOfCorrosion.class, WandOfBlastWave.class, WandOfLivingEarth.class, WandOfFrost.class,
				WandOfPrismaticLight.class, WandOfWarding.class, WandOfTransfusion.class, WandOfCorruption.class,
				WandOfRegrowth.class, WandOfFirebolt.class},
				new float[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3}),

		/**
		 * Twelve bracelets at equal weight, one chance in twelve each.
		 */
		BRACELET(at.solmerel.gate.items.bracelets.Bracelet.class, new Class[]{
				Bloodbound.class, DuelistsBracelet.class, Galestep.class, Gatebreaker.class, HuntersTally.class,
				Ironpulse.class, LastBreath.class, ManaConduit.class, Shadowstep.class, TitansBracelet.class,
				WardensBond.class, WardingBracelet.class},
				new float[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1}),

		ARTIFACT(Artifact.class, new Class[]{
				BountySeal.class, CloakOfShadows.class, DragonScale.class, GateChains.class, GateCompass.class,
				HuntersLicense.class, ManaCore.class, MonsterCookbook.class, RiftEye.class, StasisHourglass.class},
				new float[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1}),

		/**
		 * PotionOfStrength weighs 0. The weights sum to 30, so PotionOfHealing's 6 is a fifth of
		 * the total and PotionOfExperience's 1 is a thirtieth.
		 */
		POTION(at.solmerel.gate.items.potions.Draught.class, new Class[]{
				PotionOfStrength.class, PotionOfHealing.class, PotionOfAwakening.class, PotionOfFrost.class,
				PotionOfLiquidFlame.class, PotionOfToxicGas.class, PotionOfHaste.class, PotionOfInvisibility.class,
				PotionOfLevitation.class, PotionOfParalyticGas.class, PotionOfPurity.class, PotionOfExperience.class},
				new float[]{0, 6, 4, 3, 3, 3, 2, 2, 2, 2, 2, 1}),

		/**
		 * Same weights as POTION, position by position: ScrollOfUpgrade weighs 0 and
		 * ScrollOfIdentify 6 of 30.
		 */
		SCROLL(at.solmerel.gate.items.scrolls.Parchment.class, new Class[]{
				ScrollOfUpgrade.class, ScrollOfIdentify.class, ScrollOfRemoveCurse.class, ScrollOfMirrorImage.class,
				ScrollOfRecharging.class, ScrollOfTeleportation.class, ScrollOfGatePulse.class, ScrollOfMagicMapping.class,
				ScrollOfRage.class, ScrollOfShadowVeil.class, ScrollOfTransmutation.class, ScrollOfDominion.class},
				new float[]{0, 6, 4, 3, 3, 3, 2, 2, 2, 2, 2, 1}),

		STONE(at.solmerel.gate.items.stones.CastStone.class, new Class[]{
				StoneOfAggression.class, StoneOfAugmentation.class, StoneOfBlink.class, StoneOfDeepSleep.class},
				new float[]{1, 1, 1, 1}),

		/**
		 * Starflower seeds weigh 1 against 4 for each of the other eight, 1 of a total of 33.
		 */
		SEED(at.solmerel.gate.plants.Plant.Seed.class, new Class[]{
				Sungrass.Seed.class, Earthroot.Seed.class, Fadeleaf.Seed.class, Firebloom.Seed.class,
				Icecap.Seed.class, Mageroyal.Seed.class, Sorrowmoss.Seed.class, Starflower.Seed.class,
				Swiftthistle.Seed.class},
				new float[]{4, 4, 4, 4, 4, 4, 4, 1, 4}),

		/**
		 * SupplyRation takes 4 of the total 6; Jerky and Apple 1 each.
		 */
		FOOD(at.solmerel.gate.items.food.Food.class, new Class[]{SupplyRation.class, Jerky.class, Apple.class},
				new float[]{4, 1, 1}),

		GOLD(Gold.class, new Class[]{Gold.class}, new float[]{1});

		/**
		 * Category.of falls back to this for items whose exact class no table lists.
		 */
		public final Class<? extends Item> superClass;
		/**
		 * Parallel to probs: pickClass indexes this array with the index the weights give, so both
		 * arrays must keep the same length and order.
		 */
		public final Class[] classes;
		public final float[] probs;

		Category(Class<? extends Item> superClass, Class[] classes, float[] probs) {
			this.superClass = superClass;
			this.classes = classes;
			this.probs = probs;
		}

		/** The category an item belongs to, or null. */
		public static Category of(Item item) {
			// the table that lists the item's own class first, else the first of its kind
			for (Category c : values()) {
				// First pass, exact class match. Tables are scanned in declaration order, so a
				// class in both WEAPON and a WEP_T table resolves to WEAPON, and Javelin resolves
				// to MISSILE before MIS_T4.
				for (Class cl : c.classes) {
					if (cl == item.getClass()) return c;
				}
			}
			// Second pass, for subclasses and unlisted classes: the first table whose superclass
			// the item is an instance of. An Armor subclass resolves to ARMOR here.
			for (Category c : values()) {
				if (c.superClass.isInstance(item)) {
					return c;
				}
			}
			// Reached only by an item that is an instance of no table's superclass.
			return null;
		}
	}

	/** The main tables in the order of their general chance. */
	public static final Category[] allCategories = {
			Category.WEAPON, Category.ARMOR, Category.MISSILE, Category.WAND, Category.BRACELET,
			Category.ARTIFACT, Category.POTION, Category.SCROLL, Category.STONE, Category.SEED,
			Category.FOOD, Category.GOLD};
	/**
	 * Weights parallel to allCategories, index by index, totalling 32.5: a potion comes up 8 in
	 * 32.5 (about 25%), an artifact 0.5 in 32.5 (about 1.5%). Both arrays must keep the same
	 * length and order.
	 */
	private static final float[] allChances = {
			2, 2, 1, 1, 1, 0.5f, 8, 6, 2, 2, 1, 6};

	/** Shop stock by step: gear first, then the usable tables. */
	public static final Category[] categories = {
			Category.WEAPON, Category.ARMOR, Category.WAND, Category.BRACELET, Category.POTION, Category.SCROLL};
	public static final Category[] sideCategories = {
			Category.STONE, Category.SEED, Category.FOOD, Category.MISSILE};

	/**
	 * Indexed by tier minus one, so tier 1 maps to MIS_T1 and tier 5 to MIS_T5.
	 */
	public static final Category[] tierCategories = {
			Category.MIS_T1, Category.MIS_T2, Category.MIS_T3, Category.MIS_T4, Category.MIS_T5};
	/**
	 * Same indexing as tierCategories: randomWeapon reads weaponTiers[t - 1].
	 */
	public static final Category[] weaponTiers = {
			Category.WEP_T1, Category.WEP_T2, Category.WEP_T3, Category.WEP_T4, Category.WEP_T5};

	/** Catalog groups: gear, consumables, and the rest. */
	public static final Category[] primaryGroups = {
			Category.WEAPON, Category.ARMOR, Category.MISSILE, Category.WAND};
	public static final Category[] secondaryGroups = {
			Category.POTION, Category.SCROLL, Category.STONE};
	public static final Category[] tertiaryGroups = {
			Category.SEED, Category.FOOD};
	/** Loot outside the random tables that the catalog lists with it. */
	public static final Class[] extraClasses = {
			ManaDew.class, PhoenixFeather.class};

	// --- making items

	/** A new item of the class, rolled. Null for a class that can't be made. */
	public static Item create(Class<? extends Item> cl) {
		// Reflection.newInstance gives null when the class can't be made, and that null is passed
		// on without a roll.
		Item item = (Item) Reflection.newInstance(cl);
		// The caller gets whatever random() returns for the new item.
		return item == null ? null : item.random();
	}



	/** A random class of the category, by its chances. */
	public static Class<? extends Item> pickClass(Category cat) {
		// During a run the run's loot deck chooses, so the weights below apply only when there is
		// no run.
		if (Run.instance != null) {
			return Run.instance.lootDeck.pick(cat);
		}
		int i = Random.weightedIndex(cat.probs);
		// A negative index from the weighted roll falls back to a uniform pick over all classes,
		// those of weight 0 included.
		if (i < 0) i = Random.nextInt(cat.classes.length);
		return cat.classes[i];
	}

	/** A random item of the category. */
	public static Item random(Category cat) {
		// Weapons, armour and missiles are chosen by tier around the current world, not from the
		// flat class lists; every other table goes through pickClass and create.
		if (cat == Category.ARMOR) {
			return randomArmor();
		} else if (cat == Category.WEAPON) {
			return randomWeapon();
		} else if (cat == Category.MISSILE) {
			return randomMissile();
		}
		return create(pickClass(cat));
	}




	/** A random item of a random category. */
	public static Item random() {
		// Picks the category by the weights of allChances, then an item of it through
		// random(Category).
		return random(allCategories[Random.weightedIndex(allChances)]);
	}



	public static Item randomPotion() {
		return random(Category.POTION);
	}

	public static Item randomScroll() {
		return random(Category.SCROLL);
	}

	public static Item randomRelic() {
		return random(Category.ARTIFACT);
	}

	public static Item randomCharm() {
		return random(Category.BRACELET);
	}

	/**
	 * Even odds between a weapon and an armour piece, both tiered around the current world.
	 */
	public static Item randomTrophy() {
		return Random.nextInt(2) == 0 ? randomWeapon() : randomArmor();
	}

	/** A weapon or armour piece. */
	public static Gear randomGear() {
		// The same even split as randomTrophy, typed as Gear for callers that need it.
		return Random.nextInt(2) == 0 ? randomWeapon() : randomArmor();
	}

	// --- tiers

	/** The gear tier for a world index: one tier per world, from 1 to 5. */
	public static int tierOf(int world) {
		// Clamped to 1..5: world 0 gives tier 1, world 3 tier 4, and any world from 4 up gives
		// tier 5; a negative index gives tier 1.
		return Math.max(1, Math.min(5, world + 1));
	}


	/** Mostly the tier of the world, sometimes one higher or lower. */
	private static int rollTier(int tier) {
		// A roll below 0.2 lowers the tier by one, a roll above 0.85 raises it, and a roll in
		// between keeps it.
		float roll = Random.nextFloat();
		if (roll < 0.2f) tier--;
		else if (roll > 0.85f) tier++;
		// The clamp keeps edge tiers in range: at tier 1 a lowering roll gives 0, clamped back to
		// 1, so tier 1 changes only on a roll above 0.85.
		return Math.max(1, Math.min(5, tier));
	}

	private static int currentTier() {
		// Reads the world index on each call, so the tier follows the current world.
		return tierOf(Gate.worldIndex());
	}

	public static Weapon randomWeapon() {
		return randomWeapon(currentTier(), true);
	}

	/** A melee weapon of the tier, or of one near it when varied. */
	public static Weapon randomWeapon(int tier, boolean varied) {
		// Clamped again because callers may pass any tier; tier t then picks weaponTiers[t - 1],
		// so tier 3 picks WEP_T3.
		int t = Math.max(1, Math.min(5, varied ? rollTier(tier) : tier));
		Category cat = weaponTiers[t - 1];
		// create's result is cast to Weapon; a null passes the cast unchanged.
		Weapon w = (Weapon) create(pickClass(cat));
		return w;
	}

	/** A weapon of the tier raised by the given number of levels. */
	public static Weapon randomWeapon(int tier, int levels) {
		// Exactly the given tier, with no variation, then raised: (2, 3) gives a second-tier
		// weapon three levels up.
		Weapon w = randomWeapon(tier, false);
		w.upgrade(levels);
		return w;
	}




	public static ThrownWeapon randomMissile() {
		// The tier is varied here, then clamped again in randomMissile(int).
		return randomMissile(rollTier(currentTier()));
	}

	public static ThrownWeapon randomMissile(int tier) {
		// Out-of-range tiers clamp: tier 0 or below uses MIS_T1, tier 7 uses MIS_T5.
		Category cat = tierCategories[Math.max(1, Math.min(5, tier)) - 1];
		return (ThrownWeapon) create(pickClass(cat));
	}

	public static Armor randomArmor() {
		return randomArmor(rollTier(currentTier()));
	}

	public static Armor randomArmor(int tier) {
		// The clamped tier goes to the Armor constructor, since ARMOR lists only one class.
		Armor a = new Armor(Math.max(1, Math.min(5, tier)));
		// random() is called for its effect on this armour; its return value is not used, and the
		// same object is returned.
		a.random();
		return a;
	}

	// --- drops

	/** A one-in-three chance for a bonus drop. */
	public static boolean chance() {
		// True when nextInt(3) gives 0, one of its three values.
		return Random.nextInt(3) == 0;
	}

	/** Drops become rarer with each limited drop given on this floor. */
	public static boolean shouldDrop() {
		// True when the float roll falls below 0.4, about four times in ten.
		return Random.nextFloat() < 0.4f;
	}

	/** An item for the world: gear of its tier raised by bonus levels, or anything else. */
	public static Item pickAt(int world, int bonus) {
		// One roll in three gives gear: half the time a varied weapon of the world's tier, half
		// the time armour of a varied tier. The other two go to random() over every category.
		// World 2, for example, starts the gear at tier 3 before the variation.
		Item item = Random.nextInt(3) == 0
				? (Random.nextInt(2) == 0 ? randomWeapon(tierOf(world), true) : randomArmor(rollTier(tierOf(world))))
				: random();
		// Only items that can be upgraded take the bonus; a bonus of 0 or less leaves the item as
		// rolled.
		if (bonus > 0 && item.isUpgradable()) {
			item.upgrade(bonus);
		}
		return item;
	}
}
