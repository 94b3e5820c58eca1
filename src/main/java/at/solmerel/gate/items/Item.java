package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.grid.Sightline;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.journal.Catalog;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.sprites.MissileSprite;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Reflection;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Base of everything that lies in a heap or in the hero's belongings. Subclasses set the fields in
 * their initializer blocks and override the action, naming and exposure hooks.
 */
public class Item implements Bundlable {

	// Save keys; renaming them stops older bundles from loading these fields.
	private static final String QUANTITY = "quantity";
	private static final String LEVEL = "level";
	private static final String LEVEL_KNOWN = "levelKnown";
	private static final String CURSED = "cursed";
	private static final String CURSED_KNOWN = "cursedKnown";
	private static final String IDENTIFIED = "identified";
	private static final String QUICKSLOT = "quickslotpos";
	private static final String KEPT_LOST = "kept_lost";
	private static final String CUSTOM_NAME = "custom_name";
	private static final String ORIGIN = "origin";
	private static final String RARITY = "rarity";
	private static final String GUARDED = "guarded";
	private static final String FLAGGED = "flagged";

	public static final String AC_DROP = "DROP";
	public static final String AC_THROW = "THROW";

	/** The hero who last used an item, and the item; target selection reads both. */
	public static Hero curUser = null;
	public static Item curItem = null;
	/** Set while an item window builds its text, so info() leaves the stats out. */
	public static boolean omitStats = false;

	public String defaultAction;
	/** Action a subclass names in its initializer; defaultAction() falls back to it. */
	public String primaryAction;
	public boolean usesTargeting;
	public boolean targetable;

	public int image = 0;
	/** Small overlay icon index, or -1 for none. */
	public int icon = -1;

	public boolean stackable = false;
	public int quantity = 1;
	public boolean dropsDownHeap = false;

	public int level = 0;
	public boolean levelKnown = false;

	public boolean cursed;
	public boolean cursedKnown;
	public boolean identified = false;

	/** Unique items persist through death and can't be taken by thieves or page eaters. */
	public boolean unique = false;
	public boolean upgradable = false;
	/** May be left in the bones of a dead hero. */
	public boolean bones = false;
	/** Shatters when thrown or caught in heat or cold. */
	public boolean fragile = false;
	/** Not burnt by fire. */
	public boolean sticky = false;
	public boolean exposureImmune = false;
	/** Set when the look must be recomputed before the next draw. */
	public boolean dirty = false;
	public boolean quickable = true;
	/** False for an item bound to its owner, which offers no drop or throw. */
	public boolean droppable = true;

	public boolean keptThroughLostInventory = false;

	/** Guarded by a fallen hunter until freed. */
	public boolean guarded = false;
	public boolean freed = false;
	/** Left on the floor by the hero (not burnt by the fire that the hero's blaze spreads). */
	public boolean dropped = false;
	/** Stays in place when its container changes (chests, shops). */
	public boolean persistent = true;
	/** Marked by a room or shop so it is handled only once. */
	public boolean flagged = false;

	/** Name of the sovereign whose realm this item belongs to, or null. */
	public String origin = null;
	public int rarity = 0;
	public String customName = null;
	/** Set on the stand-ins shown in recipe lines, which are no real items. */
	public boolean placeholder = false;

	/** Position in the quick slots when the item is restored, -1 for none. */
	public int quickslotPos = -1;

	public Item() {
	}

	// --- actions

	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = new ArrayList<>();
		if (droppable) {
			actions.add(AC_DROP);
			actions.add(AC_THROW);
		}
		return actions;
	}


	public String defaultAction() {
		return defaultAction != null ? defaultAction : primaryAction;
	}


	public String actionName(Hero hero, String action) {
		return Messages.get(this, "ac_" + action.toLowerCase());
	}



	public void execute(Hero hero, String action) {
		curUser = hero;
		curItem = this;

		if (AC_DROP.equals(action)) {
			if (hero.belongings.backpack.contains(this) || isEquipped(hero)) {
				doDrop(hero);
			}
		} else if (AC_THROW.equals(action)) {
			if (hero.belongings.backpack.contains(this) || isEquipped(hero)) {
				doThrow(hero);
			}
		}
	}

	public void doDrop(Hero hero) {
		hero.spendAndNext(1f);
		int pos = hero.pos;
		Item dropped = detachAll(hero.belongings.backpack);
		dropped.dropped = true;
		Heap heap = Run.instance.level.drop(pos, dropped);
		if (heap.sprite != null) {
			heap.sprite.drop(heap);
		}
	}

	public void doThrow(Hero hero) {
		GameScene.selectTarget(Handling.promptListener);
	}

	/** Called by the target prompt with the chosen cell. */
	public void onTarget(int cell, Hero hero) {
		cast(hero, cell);
	}

	public int throwPos(Hero user, int dst) {
		Sightline line = new Sightline(user.pos, dst, 7);
		// a throw that meets a wall stops on the cell before it
		return Run.instance.level.solid[line.visibleTarget] ? line.cells.get(line.visibleEnd - 1) : line.visibleTarget;
	}

	public float throwDelay(Hero user) {
		return 1f;
	}

	public void cast(final Hero user, final int dst) {
		final int cell = throwPos(user, dst);
		user.sprite.zap(cell);

		Sample.INSTANCE.playWithRate(0.6f, 0.6f, Assets.Sounds.missSound);

		final float delay = throwDelay(user);
		final boolean fromPack = user.belongings.backpack.contains(this) && quantity > 1;
		Item thrown = fromPack ? split(1) : this;
		if (!fromPack) detach(user.belongings.backpack);
		user.sprite.parent.obtain(MissileSprite.class)
				.launchAtCell(user.sprite, cell, thrown, new Handling.ThrowLanding(delay, cell, user, thrown, true));
	}

	/** Where a thrown item lands: by default it drops to the floor there. */
	public void throwAt(int cell) {
		Heap heap = Run.instance.level.drop(cell, this);
		if (!heap.isEmpty() && heap.sprite != null) {
			heap.sprite.drop(heap);
		}
	}

	// --- picking up and the belongings

	/** Picks this item up from the floor at cell; false when it can't be taken. */
	public boolean doPickUp(int cell, Hero hero) {
		if (collect(hero.belongings.backpack)) {
			GameScene.collect(cell, this);
			Sample.INSTANCE.playDefault(Assets.Sounds.itemSound);
			hero.spendAndNext(1f);
			return true;
		}
		return false;
	}


	/**
	 * Puts the item into the container, merging it into a similar stack when it stacks. False when
	 * the container is full.
	 */
	public boolean collect(Bag container) {
		if (quantity <= 0) {
			return true;
		}

		ArrayList<Item> items = container.items;

		if (items.contains(this)) {
			return true;
		}

		// a bag inside the container that takes this item gets it first
		for (Item item : items) {
			if (item instanceof Bag && ((Bag) item).canHold(this)) {
				if (collect((Bag) item)) {
					return true;
				}
			}
		}

		if (!container.canHold(this)) {
			GLog.negative(Messages.get(Item.class, "pack_full", container.name()));
			return false;
		}

		if (isStackable()) {
			for (Item item : items) {
				if (isSimilar(item)) {
					item.merge(this);
					item.updateQuickslot();
					return true;
				}
			}
		}

		items.add(this);
		if (stackable || this instanceof Bag) {
			Catalog.setSeen(getClass());
		}
		Collections.sort(items, itemComparator);
		updateQuickslot();
		return true;
	}

	public final boolean collect() {
		return collect(Run.instance.hero.belongings.backpack);
	}


	public static final java.util.Comparator<Item> itemComparator = new java.util.Comparator<Item>() {
		@Override
		public int compare(Item a, Item b) {
			// bags last, the rest keeps its order of arrival
			return (a instanceof Bag ? 1 : 0) - (b instanceof Bag ? 1 : 0);
		}
	};

	/** Takes quantity of this stack off as a new item, or null when not that many are left. */
	public final Item split(int amount) {
		if (amount <= 0 || amount >= quantity) {
			return null;
		}
		Item split = (Item) Reflection.newInstance(getClass());
		if (split == null) {
			return null;
		}
		Bundle copy = new Bundle();
		storeInBundle(copy);
		split.restoreFromBundle(copy);
		split.quantity = amount;
		quantity -= amount;
		return split;
	}

	public final Item merge(Item other) {
		if (isSimilar(other)) {
			quantity += other.quantity;
			other.quantity = 0;
		}
		return this;
	}

	/** Removes one from the container; the whole item when it is the last one. */
	public final Item detach(Bag container) {
		if (quantity <= 0) {
			return null;
		} else if (quantity == 1) {
			if (stackable) {
				Catalog.setSeen(getClass());
			}
			return detachAll(container);
		} else {
			Item detached = split(1);
			updateQuickslot();
			if (detached != null) {
				detached.onDetach();
			}
			return detached;
		}
	}

	public final Item detach(Hero hero) {
		return detach(hero.belongings.backpack);
	}

	public Item detach() {
		return detach(Run.instance.hero.belongings.backpack);
	}




	public final Item detachAll(Bag container) {
		for (Item item : container.items) {
			if (item == this) {
				container.items.remove(this);
				onDetach();
				updateQuickslot();
				return this;
			} else if (item instanceof Bag) {
				Bag bag = (Bag) item;
				if (bag.contains(this)) {
					return detachAll(bag);
				}
			}
		}
		updateQuickslot();
		return this;
	}

	protected void onDetach() {
	}

	/** Uses up one of this item from the hero's belongings. */
	public final void consume(Hero hero) {
		detach(hero.belongings.backpack);
	}

	public boolean isEquipped(Hero hero) {
		return false;
	}

	public boolean canEquip(Hero hero) {
		return false;
	}

	/** Usable items get the light swatch in the inventory. */
	public final boolean isUsableBy(Hero hero) {
		return hero != null && hero.belongings.isUsable(this);
	}

	/** True once nothing is left of the item. */
	public final boolean isDestroyed() {
		return quantity <= 0;
	}

	public Item setQuantity(int value) {
		quantity = value;
		return this;
	}


	public boolean isStackable() {
		return stackable;
	}

	public boolean isSimilar(Item item) {
		return item != null && isStackable() && getClass() == item.getClass();
	}

	// --- levels, curses and identification

	public int level() {
		return level;
	}


	public void setLevel(int value) {
		level = value;
		updateQuickslot();
	}

	/** The level including temporary boosts. */
	public int buffedLvl() {
		return level();
	}

	/** The level shown to the player. */
	public int displayLevel() {
		return levelKnown ? level() : 0;
	}

	public Item upgrade() {
		cursed = false;
		level++;
		updateQuickslot();
		return this;
	}

	public final Item upgrade(int n) {
		for (int i = 0; i < n; i++) {
			upgrade();
		}
		return this;
	}

	public Item degrade() {
		level--;
		return this;
	}

	public boolean isUpgradable() {
		return upgradable;
	}

	public boolean isCursed() {
		return cursed;
	}

	/** Lifts the item's curse. */
	public Item uncurse() {
		cursed = false;
		cursedKnown = true;
		return this;
	}

	public boolean isBlessed() {
		return cursedKnown && !cursed;
	}

	public boolean isUnique() {
		return unique;
	}

	public boolean isQuestItem() {
		return false;
	}

	/** True for an item bound to its owner, which can't be sold or transmuted. */
	public final boolean isBound() {
		return unique || isQuestItem();
	}

	public boolean isIdentified() {
		return identified || (levelKnown && cursedKnown);
	}


	public Item identify(boolean byHero) {
		identified = true;
		levelKnown = true;
		cursedKnown = true;
		if (byHero && Run.instance.hero != null && Run.instance.hero.isAlive()) {
			Catalog.setSeen(getClass());
		}
		return this;
	}

	public final Item identify() {
		return identify(true);
	}

	/** Identifies this item and, for a bag, all it holds. */
	public final void identifyAll() {
		identify(true);
		if (this instanceof Bag) {
			for (Item item : (Bag) this) {
				item.identify(true);
			}
		}
	}

	public void resetFamiliarity() {
	}

	public void progressFamiliarity(float passValue, Hero hero) {
	}

	public void onHeroGainExp(float levelPercent, Hero hero) {
	}

	/** A random level and curse for a freshly made item; by default only the quantity rolls. */
	public Item random() {
		randomizeQuantity();
		return rollGrade();
	}

	public Item randomizeQuantity() {
		return this;
	}


	public Item rollGrade() {
		return this;
	}

	// --- names, texts and looks

	public String name() {
		if (customName != null && !customName.isEmpty()) {
			return customName;
		}
		return trueName();
	}

	/** The name the item's class gives, whatever is known about it. */
	public final String trueName() {
		return Messages.get(this, "name");
	}

	/** The name without any imbue, curse or count. */
	public String baseName() {
		return trueName();
	}





	public final String title() {
		// a stack of several shows its count
		return quantity > 1 ? Messages.get(Item.class, "title_many", name(), quantity) : name();
	}


	public String description() {
		return Messages.get(this, "desc");
	}



	/** The full text of the item's info window. */
	public String info() {
		return description();
	}

	public String status() {
		return quantity != 1 ? Integer.toString(quantity) : null;
	}

	public int image() {
		return image;
	}

	public ItemSprite.Glowing glowing() {
		return null;
	}

	public Emitter emitter() {
		return null;
	}

	// --- prices

	public int price() {
		return 0;
	}

	/** A base price, halved for a curse and multiplied by a known positive level plus one; at least 1. */
	public final int gradedPrice(int price, boolean curse) {
		if (curse) {
			price /= 2;
		}
		if (levelKnown && level() > 0) {
			price *= level() + 1;
		}
		return Math.max(price, 1);
	}

	public int sellPrice() {
		return price();
	}

	public int buyPrice() {
		return price() * 5;
	}

	/** What the whole stack gives when it is turned into energy: what it would sell for. */
	public int energyValue() {
		return sellPrice();
	}

	public int stackValue() {
		return quantity;
	}

	/** How heavy the item lies in a heap; wells weigh what they are given. */
	public int weight() {
		return quantity;
	}

	// --- heaps and exposure

	/** Heat reaches the heap holding this item: the returned item stays, null burns it. */
	public Item onHeatExposure(Exposure exposure) {
		return this;
	}

	/** Cold reaches the heap holding this item: the returned item stays, null destroys it. */
	public Item onColdExposure(Exposure exposure) {
		return this;
	}

	public void refreshState() {
		dirty = false;
	}

	/** Called every turn for the items the hero carries. */
	public void update() {
	}

	public void clearPrompt() {
		updateQuickslot();
	}

	// --- the quick slots

	public static void updateQuickslot() {
		GameScene.refreshQuickSlots();
	}







	// --- saving

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(quantity, QUANTITY);
		bundle.putAt(level, LEVEL);
		bundle.data.putBoolean(LEVEL_KNOWN, levelKnown);
		bundle.data.putBoolean(CURSED, cursed);
		bundle.data.putBoolean(CURSED_KNOWN, cursedKnown);
		bundle.data.putBoolean(IDENTIFIED, identified);
		bundle.data.putBoolean(KEPT_LOST, keptThroughLostInventory);
		bundle.data.putBoolean(GUARDED, guarded);
		bundle.data.putBoolean(FLAGGED, flagged);
		bundle.putAt(rarity, RARITY);
		if (customName != null) bundle.putString(CUSTOM_NAME, customName);
		if (origin != null) bundle.putString(ORIGIN, origin);
		int slot = Run.instance == null ? -1 : Run.instance.quickSlot.indexOf(this);
		if (slot >= 0) bundle.putAt(slot, QUICKSLOT);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		quantity = bundle.getInt(QUANTITY);
		levelKnown = bundle.has(LEVEL_KNOWN);
		cursedKnown = bundle.has(CURSED_KNOWN);
		identified = bundle.has(IDENTIFIED);

		level = bundle.getInt(LEVEL);

		cursed = bundle.has(CURSED);
		keptThroughLostInventory = bundle.has(KEPT_LOST);
		guarded = bundle.has(GUARDED);
		flagged = bundle.has(FLAGGED);
		rarity = bundle.getInt(RARITY);
		if (bundle.containsKey(CUSTOM_NAME)) customName = bundle.getString(CUSTOM_NAME);
		if (bundle.containsKey(ORIGIN)) origin = bundle.getString(ORIGIN);
		quickslotPos = bundle.containsKey(QUICKSLOT) ? bundle.getInt(QUICKSLOT) : -1;
	}

	@Override
	public String toString() {
		String name = name();
		if (levelKnown && level() != 0) {
			name += (level() > 0 ? " +" : " ") + level();
		}
		if (quantity > 1) {
			name += " x" + quantity;
		}
		return name;
	}
}
