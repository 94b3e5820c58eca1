/*
 * Base for scrolls: each scroll's base class is matched through familyLooks to a look name and an
 * image index. A scroll counts as known once it is identified, is a terror scroll, or its base
 * class is in the shared knowledge table. Gold variants map to their base class through
 * GoldScroll.goldMap, so they share name, knowledge and look with it but add to the image index
 * and prices. Reading checks MagicImmune and Blindness, then calls the subclass's activate; the
 * helpers here end a reading through finishReading, which spends the turn.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.Blindness;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.actors.buffs.MagicImmune;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Exposure;
import at.solmerel.gate.items.FamilyLooks;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.KnowledgeTable;
import at.solmerel.gate.items.scrolls.gold.GoldScroll;
import at.solmerel.gate.items.scrolls.gold.ScrollOfAntiMagic;
import at.solmerel.gate.items.scrolls.gold.ScrollOfDread;
import at.solmerel.gate.items.scrolls.gold.ScrollOfEnchantment;
import at.solmerel.gate.items.scrolls.gold.ScrollOfForesight;
import at.solmerel.gate.items.scrolls.gold.ScrollOfMysticalEnergy;
import at.solmerel.gate.items.scrolls.gold.ScrollOfPassage;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.HeroSprite;
import at.solmerel.gate.sprites.ItemSheet;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

import unnamed.Amount;

public abstract class Parchment extends Item {

	/**
	 * Twelve look names paired with image indexes. computeValue reads the index for the look of a
	 * base class, and an unknown scroll's name is the message for its look name.
	 */
	public static final FamilyLooks familyLooks =
			new FamilyLooks(Parchment.class, new Amount(12), new LinkedHashMap<String, Integer>(){{
				put("fang",    320);
				put("star",    321);
				put("wave",    322);
				put("wing",    323);
				put("eye",     324);
				put("chain",   325);
				put("key",     326);
				put("flame",   327);
				put("moon",    328);
				put("crown",   329);
				put("tower",   330);
				put("blade",   331);
			}});

	/**
	 * Icon overlays per scroll class, read once in the instance initializer; a class not listed
	 * keeps its icon field unchanged.
	 */
	public static final HashMap<Class<? extends Parchment>, Integer> iconsByClass = new HashMap<>();
	static {
		iconsByClass.put( ScrollOfAntiMagic.class,    ItemSheet.Icons.ANTI_MAGIC );
		iconsByClass.put( ScrollOfDominion.class,       ItemSheet.Icons.DOMINION );
		iconsByClass.put( ScrollOfDread.class,      ItemSheet.Icons.DREAD );
		iconsByClass.put( ScrollOfEnchantment.class,     ItemSheet.Icons.ENCHANTMENT );
		iconsByClass.put( ScrollOfForesight.class,  ItemSheet.Icons.FORESIGHT );
		iconsByClass.put( ScrollOfGatePulse.class,    ItemSheet.Icons.GATE_PULSE );
		iconsByClass.put( ScrollOfIdentify.class,       ItemSheet.Icons.IDENTIFY );
		iconsByClass.put( ScrollOfMagicMapping.class,   ItemSheet.Icons.MAGIC_MAPPING );
		iconsByClass.put( ScrollOfMirrorImage.class,    ItemSheet.Icons.MIRROR_IMAGE );
		iconsByClass.put( ScrollOfMysticalEnergy.class,   ItemSheet.Icons.MYSTICAL_ENERGY );
		iconsByClass.put( ScrollOfPassage.class,     ItemSheet.Icons.PASSAGE );
		iconsByClass.put( ScrollOfRage.class,        ItemSheet.Icons.RAGE );
		iconsByClass.put( ScrollOfRecharging.class,      ItemSheet.Icons.RECHARGING );
		iconsByClass.put( ScrollOfRemoveCurse.class,     ItemSheet.Icons.REMOVE_CURSE );
		iconsByClass.put( ScrollOfShadowVeil.class,   ItemSheet.Icons.SHADOW_VEIL );
		iconsByClass.put( ScrollOfTeleportation.class,  ItemSheet.Icons.TELEPORTATION );
		iconsByClass.put( ScrollOfTerror.class,        ItemSheet.Icons.TERROR );
		iconsByClass.put( ScrollOfTransmutation.class,  ItemSheet.Icons.TRANSMUTATION );
		iconsByClass.put( ScrollOfUpgrade.class,        ItemSheet.Icons.UPGRADE );
	}

	public int baseValue = 30;
	public int baseCost = 6;

	{
		quickable = true;
		stackable = true;

		primaryAction = "READ";

		// The image is computed as the scroll is constructed, so every new scroll starts with the
		// look of its base class; refreshState and restoreFromBundle compute it again.
		image = computeValue();

		Integer customIcon = iconsByClass.get(getClass());
		if (customIcon != null) {
			icon = customIcon;
		}
	}

	public abstract void activate();

	public boolean identified = false;

	@Override
	public final String name() {
		// An empty custom name counts as unset.
		if (customName != null && !customName.isEmpty()) {
			return customName;
		} else if (isKnown()) {
			// a well known scroll
			return baseName();
		} else {
			// Unknown scrolls show their look's message; a base class with no look falls back to
			// baseName.
			String typeName = familyLooks.lookupName(getBaseClass());
			if (typeName != null) {
				return Messages.get(Parchment.class, typeName);
			} else {
				// an un-lookup-able scroll
				return baseName();
			}
		}
	}

	public boolean isKnown() {
		// A terror scroll always counts as known.
		return identified || isTerrorScroll() || familyLooks.isKnown(getBaseClass());
	}

	public boolean isTerrorScroll() {
		return this instanceof ScrollOfTerror;
	}

	@Override
	public final void execute(Hero hero, String action) {

		super.execute(hero, action);

		if ("READ".equals(action)) {

			// MagicImmune is checked first, so a hero with both buffs sees only the no_magic
			// message; in either case activate is not called.
			if (hero.hasBuff(MagicImmune.class)) {
				GLog.info(Messages.get(this, "no_magic"));
			} else if (hero.hasBuff(Blindness.class)) {
				GLog.info(Messages.get(this, "blinded"));
			} else {
				GLog.highlight(Messages.get(Parchment.class, "you_read", name()));
				activate();
			}
		}
	}

	@Override
	public void refreshState() {
		this.dirty = false;

		image = computeValue();
	}

	@Override
	public final Item identify(boolean updateQuickslot) {
		// The identified field isn't changed here. Identifying records the base class in the
		// knowledge table, which makes every scroll of that class, and its gold variant, known.
		if (!identified) {
			// if the scroll isn't already known, make it known
			if (!isKnown()) {
				Class baseClass = getBaseClass();
				KnowledgeTable knowledge = familyLooks.knowledge;
				if (knowledge != null) {
					// asSubclass throws ClassCastException if the base class doesn't extend the
					// table's base class.
					knowledge.known.add(baseClass.asSubclass(knowledge.baseClass));
				}
				Item.updateQuickslot();
			}
			Char hero = Run.instance.hero;
			// The catalog entry uses the actual class, gold or not, and is set only while a living
			// hero exists.
			if (hero != null && hero.isAlive()) {
				Catalog.setSeen(getClass());
			}
		}
		Item.updateQuickslot();
		return this;
	}

	@Override
	public int image() {
		// A scroll flagged identified whose family isn't known yet shows image 10 instead of its
		// look.
		if (identified && !familyLooks.isKnown(getBaseClass()) && !isTerrorScroll())
			return 10;
		else
			return computeValue();
	}

	@Override
	public final int buyPrice() {
		Parchment proto = this;
		// For a gold scroll, a fresh base-class instance supplies the base cost.
		if (isGold()) proto = (Parchment) Reflection.newInstance(getBaseClass());
		// Example: a gold scroll whose base class costs 6, in a stack of 2, costs (6 + 6) × 2 =
		// 24.
		return (proto.baseCost + (isGold() ? 6 : 0)) * quantity;
	}

	@Override
	public final int sellPrice() {
		Parchment proto = this;
		if (isGold()) proto = (Parchment) Reflection.newInstance(getBaseClass());
		// Unknown scrolls sell at 30 each whatever their class: an unknown gold scroll in a stack
		// of 3 sells for (30 + 30) × 3 = 180.
		return ((isKnown() ? proto.baseValue : 30) + (isGold() ? 30: 0)) * quantity;
	}

	public final int computeValue() {
		String typeName = familyLooks.lookupName(getBaseClass());
		// A missing look name, a missing entry or an entry of 0 all give image 360. Otherwise gold
		// adds 20, so a base class on "star" (321) gives 341 for its gold variant.
		Integer value = typeName == null ? null : (Integer) familyLooks.looks.get(typeName);
		if (value == null) value = 0;
		if (value == 0) return 360;
		return value + (isGold() ? 20 : 0);
	}

	@Override
	public String info() {
		String desc = Messages.get( Parchment.class, isGold() ? "rank_gold" : "rank_bronze") + "\n\n" +
				(isKnown() ? this.description() : Messages.get(Parchment.class, "unknown_desc"));
		return desc;
	}

	@Override
	public final Item onColdExposure(Exposure reason) {
		return this;
	}

	@Override
	public final ArrayList<String> actions( Hero hero ) {
		ArrayList<String> actions = super.actions(hero);
		actions.add("READ");
		return actions;
	}

	@Override
	public final Item onHeatExposure(Exposure reason) {
		// Sticky scrolls survive heat; all others return null in place of the item and mark the
		// exposure as visible.
		if (sticky) {
			return this;
		}

		reason.visible = true;
		return null;
	}

	@Override
	public final boolean isIdentified() {
		return isKnown();
	}

	public final void useImmediately() {
		// The scroll is used up and made known before the turn is charged.
		detach(Item.curUser);
		identify(true);
		finishReading();
	}

	public final Class getBaseClass() {
		// goldMap maps each gold class to its base class; a class that isn't a key is its own
		// base.
		Class goldVer = GoldScroll.goldMap.get(getClass());
		return goldVer != null ? goldVer : getClass();
	}

	/**
	 * Acts on Item.curUser, whose sprite must be a HeroSprite: ends invisibility, spends one
	 * turn, ends the action and locks the sprite into the read animation.
	 */
	public static void finishReading() {
		Invisibility.dispel();

		Item.curUser.spend(1.0F);
		Item.curUser.acting = false;
		HeroSprite sprite = (HeroSprite) Item.curUser.sprite;
		sprite.elapsed = 0.0F;
		sprite.pendingReset = true;
		sprite.playAnimation(sprite.look.special, false);

		Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
	}

	/**
	 * The scroll is used up and known, acts on every living mob in sight, tells whether any was
	 * there and ends the reading.
	 */
	public final void affectVisibleMobs(Consumer<Mob> effect) {
		detach(curUser);
		identify(true);
		int count = 0;
		// Iterating a copy lets the effect add or remove mobs from the level without disturbing
		// the loop.
		for (Mob mob : new ArrayList<>(Run.instance.level.mobs)) {
			// Only living mobs on currently visible cells are counted; the message key is
			// "affected" when at least one was hit, and "none" otherwise.
			if (Run.instance.level.visible[mob.pos] && mob.isAlive()) {
				effect.accept(mob);
				count++;
			}
		}
		GLog.info(Messages.get(this, count > 0 ? "affected" : "none"));
		finishReading();
	}

	/** The sound of a scroll being read. */
	public static void playReadEffect() {
		Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
	}

	public final boolean isGold() {
		// A scroll is gold exactly when its class is a key of goldMap.
		return GoldScroll.goldMap.containsKey(getClass());
	}

	/**
	 * Placeholder scroll that always counts as known, shows image 10 and does nothing when read.
	 */
	public static class Stub extends Parchment {
		{
			image = 10;
		}

		public final void activate() {}

		public final int getValue() {
			return 10;
		}

		public final boolean isValidTarget(Item item) {
			return item instanceof Parchment;
		}

		@Override
		public final boolean isKnown() {
			return true;
		}

		public final String longDescription() {
			return "";
		} // don't display a long description.

		/**
		 * Left empty so that refreshing state doesn't replace the stub's image with computeValue.
		 */
		public final void refreshState() {}
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		// The image isn't read from the bundle; it is derived again from the class and the current
		// look table.
		image = computeValue();
	}
}
