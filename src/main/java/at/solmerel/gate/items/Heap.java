package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * The pile of items on one cell. The first item is the top one: it is shown, picked up first and
 * named in the cell's title.
 */
public class Heap implements Bundlable {

	// Save keys; renaming them stops older bundles from loading heaps.
	private static final String POS = "pos";
	private static final String SEEN = "seen";
	private static final String TYPE = "type";
	private static final String ITEMS = "items";
	private static final String HAUNTED = "haunted";
	private static final String SEALED = "sealed";
	private static final String AUTO_EXPLORED = "auto_explored";

	/** Ordinals are read by ItemSprite and the hero's chest handling; keep the order. */
	public enum Type {
		HEAP("desc"),
		FOR_SALE("desc"),
		CHEST("chest_desc"),
		LOCKED_CHEST("locked_chest_desc"),
		CRYSTAL_CHEST("crystal_chest_desc"),
		TOMB("tomb_desc"),
		SKELETON("skeleton_desc"),
		REMAINS("remains_desc");

		public final String descKey;

		Type(String descKey) {
			this.descKey = descKey;
		}
	}

	public Type type = Type.HEAP;

	public int pos = 0;

	public ItemSprite sprite;
	public boolean seen = false;
	public boolean visible = false;
	/** Noticed by a sensing effect on arrival. */
	public boolean sensed = false;
	/** A wraith rises when the tomb is opened. */
	public boolean haunted = false;
	/** Can't be opened until its guardian falls. */
	public boolean sealed = false;
	/** Already visited by auto-explore. */
	public boolean autoExplored = false;

	public LinkedList<Item> items = new LinkedList<>();

	public final boolean isEmpty() {
		return items.isEmpty();
	}

	/** The top item, or null for an empty heap. */
	public final Item peek() {
		return items.peek();
	}

	/** Takes the top item off; an emptied heap leaves the level. */
	public final Item pickUp() {
		if (items.isEmpty()) {
			destroy();
			return null;
		}
		Item item = items.removeFirst();
		if (items.isEmpty()) {
			destroy();
		} else if (sprite != null) {
			sprite.applyHeapKind(this);
		}
		return item;
	}

	/** Takes the bottom item off, for moving a heap away item by item. */
	public final Item pop() {
		Item item = items.removeLast();
		if (items.isEmpty()) {
			destroy();
		} else if (sprite != null) {
			sprite.applyHeapKind(this);
		}
		return item;
	}

	/**
	 * Puts an item on top, merging it into a similar stack already here. Items of a container heap
	 * go under the top so the chest keeps its look.
	 */
	public final void addItem(Item item) {
		if (item.isStackable()) {
			for (Item i : items) {
				if (i.isSimilar(item)) {
					i.merge(item);
					item = i;
					break;
				}
			}
			items.remove(item);
		}

		if (item.dropsDownHeap && type != Type.FOR_SALE) {
			items.add(item);
		} else {
			items.addFirst(item);
		}

		if (sprite != null) {
			sprite.applyHeapKind(this);
		}
	}

	public final void addAll(Collection<? extends Item> collection) {
		for (Item item : collection) {
			addItem(item);
		}
	}

	public final void replace(Item a, Item b) {
		int index = items.indexOf(a);
		if (index != -1) {
			items.remove(index);
			items.add(index, b);
		}
	}

	public final void remove(Item item) {
		items.remove(item);
		if (items.isEmpty()) {
			destroy();
		} else if (sprite != null) {
			sprite.applyHeapKind(this);
		}
	}

	/** Removes the heap from the level and its sprite from the scene. */
	public final void destroy() {
		if (Run.instance != null && Run.instance.level != null
				&& Run.instance.level.heaps.get(pos) == this) {
			Run.instance.level.heaps.removeAt(pos);
		}
		if (sprite != null) {
			sprite.destroy();
		}
		items.clear();
	}

	/** Bounces the heap's sprite back in place when its top item could not be taken. */
	public final void drop() {
		if (sprite != null) {
			sprite.drop(this);
		}
	}

	/** The heap has just landed here after falling from another cell. */
	public final Heap moveTo(int from) {
		if (sprite != null) {
			sprite.drop(this);
		}
		return this;
	}

	public final boolean isCrystal() {
		return type == Type.CRYSTAL_CHEST || (type == Type.TOMB && peek() instanceof Artifact);
	}

	/** A tomb whose top item is a wand or artifact holds a totem. */
	public final boolean hasTotem() {
		Item top = peek();
		return type == Type.TOMB && (top instanceof Wand || top instanceof Artifact);
	}

	/** Remains holding a cursed item are haunted. */
	public final void setHauntedIfCursed() {
		for (Item item : items) {
			if (item.cursed) {
				haunted = true;
				item.cursedKnown = true;
				break;
			}
		}
	}

	public final int weight() {
		int weight = 0;
		for (Item item : items) {
			weight += item.weight();
		}
		return weight;
	}

	/** Heat on the cell: every item reacts, burnt ones are gone. Only plain heaps are exposed. */
	public final void burn() {
		Exposure exposure = expose(true);
		if (exposure != null && (exposure.visible || Run.instance.level.visible[pos])) {
			Sample.INSTANCE.playDefault(Assets.Sounds.burningSound);
		}
	}

	/** Cold on the cell: every item reacts, destroyed ones are gone. Only plain heaps are exposed. */
	public final void freeze() {
		expose(false);
	}

	/** Every item of a plain heap meets heat or cold; the exposure when any of them changed, else null. */
	private Exposure expose(boolean heat) {
		if (type != Type.HEAP) {
			return null;
		}
		boolean changed = false;
		Exposure exposure = new Exposure(this);
		for (Item item : new ArrayList<>(items)) {
			Item result = heat ? item.onHeatExposure(exposure) : item.onColdExposure(exposure);
			if (result != item) {
				changed = true;
				int index = items.indexOf(item);
				if (result == null) {
					items.remove(index);
				} else {
					items.set(index, result);
				}
			}
		}
		if (!changed) {
			return null;
		}
		afterChange();
		return exposure;
	}

	private void afterChange() {
		if (items.isEmpty()) {
			destroy();
		} else if (sprite != null) {
			sprite.applyHeapKind(this);
		}
	}

	/** The name shown for the cell: the kind of container, or the top item's name. */
	public final String title() {
		switch (type) {
			case FOR_SALE:
				Item item = peek();
				return Messages.get(this, "for_sale", item.buyPrice(), item.title());
			case CHEST:
			case LOCKED_CHEST:
			case CRYSTAL_CHEST:
			case TOMB:
			case SKELETON:
			case REMAINS:
				return Messages.get(this, type.name().toLowerCase());
			default:
				return peek().title();
		}
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		bundle.putAt(pos, POS);
		bundle.data.putBoolean(SEEN, seen);
		bundle.putEnum(TYPE, type);
		bundle.putBundlables(ITEMS, items);
		bundle.data.putBoolean(HAUNTED, haunted);
		bundle.data.putBoolean(SEALED, sealed);
		bundle.data.putBoolean(AUTO_EXPLORED, autoExplored);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		pos = bundle.getInt(POS);
		seen = bundle.has(SEEN);
		type = bundle.getEnum(TYPE, Type.class, Type.HEAP);
		items = new LinkedList<>();
		for (Bundlable b : bundle.getBundlables(ITEMS)) {
			if (b instanceof Item) {
				items.add((Item) b);
			}
		}
		// a heap left empty by a removed item class is dropped
		items.remove(null);
		haunted = bundle.has(HAUNTED);
		sealed = bundle.has(SEALED);
		autoExplored = bundle.has(AUTO_EXPLORED);
	}
}
