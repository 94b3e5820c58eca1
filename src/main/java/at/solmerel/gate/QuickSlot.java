/*
 * Keeps thirteen quickslots as two parallel arrays, one of items and one of abilities, indexed by
 * slot. Setting an item in a slot takes that same item out of any other slot and clears the slot's
 * ability. Every accessor first checks validSlot, so out-of-range indexes read as null or false
 * and writes to them do nothing. store and restore use the same bundle keys, and the loaded flag
 * is set by restore and cleared by clear.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.hero.SlotAbility;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.persistence.Bundlable;
import at.solmerel.gate.persistence.Bundle;

/** Thirteen quickslots, each holding an item or an ability; the last one is the spare slot. */
public class QuickSlot {
	
	/**
	 * The spare slot's ability is stored under its own key instead of the numbered ability key.
	 */
	public static final int SLOT_SPARE = 12;
	
	public final Item[] items = new Item[13];
	public final SlotAbility[] abilities = new SlotAbility[13];

	public boolean loaded = false;
	
	/**
	 * Accepts exactly 0..12, matching the length of both arrays.
	 */
	public static boolean validSlot(int slot ){
		switch (slot){ 
		case 0 : case 1: case 2 :
		case 3 : case 4: case 5 :
		case 6 : case 7: case 8 :
		case 9 : case 10: case 11:
		case 12:
			return true;
		}
		return false;
	}

	public final SlotAbility ability(int slot) {
		if (!validSlot(slot)) return null;
		return abilities[slot];
	}

	public final Item item ( int slot ) {
		if (!validSlot(slot)) return null;
		return items[slot];
	}
	
	/**
	 * An invalid slot reports false, so it never counts as empty.
	 */
	public final boolean empty( int slot ) {
		return validSlot(slot) && items[slot] == null && abilities[slot] == null;
	}

	/** The slot holds an item whose quantity has run out. */
	public final boolean isDepleted(int slot) {
		return validSlot(slot) && items[slot] != null && items[slot].quantity <= 0;
	}

	/**
	 * Passing null clears the item but leaves the slot's ability in place.
	 */
	public final void setItem(int slot, Item item) {
		if (!validSlot(slot)) return;

		if (item != null) {
			// Items are matched by identity, so equal but distinct items can sit in several slots.
			removeItem(item);
			abilities[slot] = null;
		}
		items[slot] = item;
	}
	
	// an item occupies at most one slot
	public final void removeItem(Item item) {
		for (int i=0; i < items.length; i++) {
			if (items[i] == item) items[i] = null;
		}
	}
	
	/** Puts the item into every depleted slot that held a similar item. */
	public final void updateItem(Item item) {
		// When several depleted slots match, each setItem call removes the item from the slot
		// filled before it, so it ends in the highest-index match.
		if (item == null || item.quantity <= 0) return;
		for (int i=0; i < items.length; i++) {
			if (isDepleted(i) && items[i].isSimilar(item)) {
				setItem(i, item);
			}
		}
	}
	
	public final void restore(Bundle bundle) {
		// Clearing first leaves every slot that is absent from the bundle empty; loaded is set
		// after it because clear resets it.
		clear();
		loaded = true;
		
		for (int i = 0; i < items.length; i++) {
			if (bundle.containsKey("ghost_"+i)) {
				Bundlable obj = bundle.getBundlable("ghost_"+i);
				// Entries that are not Items are skipped and their slots stay empty.
				if (obj instanceof Item) {
					items[i] = (Item) obj;
				}
			}
		}

		for (int i = 0; i < abilities.length; i++) {
			String slotName = (i==SLOT_SPARE) ? "spare_ability" : "ability_"+i;
			abilities[i] = bundle.getEnum(slotName, SlotAbility.class, null);
		}
	
	}

	/** Writes the slots under the keys restore reads. */
	public final void store(Bundle bundle) {
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) bundle.putBundlable("ghost_"+i, items[i]);
		}
		for (int i = 0; i < abilities.length; i++) {
			String slotName = (i==SLOT_SPARE) ? "spare_ability" : "ability_"+i;
			if (abilities[i] != null) bundle.putEnum(slotName, abilities[i]);
		}
	}

	public final void clear() {
		
		for (int i=0; i < items.length; i++) {
			items [i] = null;
			abilities[i] = null;
		}
		
		loaded = false;
	}

	public final int indexOf ( Item item ) {
		for (int i=0; i < items.length; i++) {
			// The null check keeps a null argument from matching an empty slot; a null item
			// returns -1.
			if (items[i] == item && item != null) {
				return i;
			}
		}
		return -1;
	}
	
	
}
