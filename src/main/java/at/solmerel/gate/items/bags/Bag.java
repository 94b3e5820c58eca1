package at.solmerel.gate.items.bags;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndBag;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A container of items. Iterating a bag walks its items and, depth first, the items of the bags
 * inside it.
 */
public class Bag extends Item implements Iterable<Item> {

	public static final String AC_OPEN = "OPEN";

	private static final String ITEMS = "inventory";

	{
		defaultAction = AC_OPEN;
		unique = true;
	}

	public Char owner;

	public ArrayList<Item> items = new ArrayList<>();

	public int capacity() {
		return 20;
	}

	public final int getCapacity() {
		return capacity();
	}

	/** Whether this kind of bag takes the item at all; the backpack takes everything. */
	public boolean grab(Item item) {
		return true;
	}

	/** True when the item may go in: an allowed item with room left or a stack to join. */
	public boolean canHold(Item item) {
		if (!grab(item)) {
			return false;
		}
		if (items.contains(item) || item instanceof Bag || items.size() < capacity()) {
			return true;
		}
		if (item.isStackable()) {
			for (Item i : items) {
				if (item.isSimilar(i)) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean contains(Item item) {
		for (Item i : items) {
			if (i == item) {
				return true;
			} else if (i instanceof Bag && ((Bag) i).contains(item)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_OPEN.equals(action)) {
			GameScene.show(new WndBag(this, null));
		}
	}

	@Override
	public boolean collect(Bag container) {
		if (super.collect(container)) {
			owner = container.owner;
			// the bag takes the items it holds out of the container it joins
			for (Item item : new ArrayList<>(container.items)) {
				if (item != this && !(item instanceof Bag) && grab(item) && canHold(item)) {
					container.items.remove(item);
					if (!item.collect(this)) {
						container.items.add(item);
					}
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}

	public final void clear() {
		items.clear();
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putBundlables(ITEMS, items);
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		items.clear();
		for (Bundlable b : bundle.getBundlables(ITEMS)) {
			if (b instanceof Item) {
				((Item) b).collect(this);
			}
		}
	}

	@Override
	public Iterator<Item> iterator() {
		return new ItemIterator();
	}

	private class ItemIterator implements Iterator<Item> {

		private int index = 0;
		private Iterator<Item> nested = null;

		@Override
		public boolean hasNext() {
			if (nested != null) {
				if (nested.hasNext()) {
					return true;
				}
				nested = null;
			}
			return index < items.size();
		}

		@Override
		public Item next() {
			if (nested != null && nested.hasNext()) {
				return nested.next();
			}
			nested = null;
			Item item = items.get(index++);
			if (item instanceof Bag) {
				nested = ((Bag) item).iterator();
			}
			return item;
		}

		@Override
		public void remove() {
			if (nested != null) {
				nested.remove();
			} else {
				items.remove(--index);
			}
		}
	}
}
