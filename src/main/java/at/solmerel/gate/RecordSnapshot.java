/*
 * Builds the bundle that a rankings record keeps for a finished run. fillRecord swaps the
 * backpack's item list for only the quickslotted items, writes the hero, run stats, quests,
 * pending badges and item knowledge, then puts the full list back. filterKept decides which items
 * survive, and snapshotBelongings saves the scroll, potion and bracelet knowledge against the
 * items the hero holds.
 */
package at.solmerel.gate;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Accessory;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.KnowledgeTable;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.items.bracelets.Bracelet;
import at.solmerel.gate.items.potions.Draught;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;

/** Builds the bundle a rankings record keeps: the hero with only quickslotted items, stats, awards and item looks. */
final class RecordSnapshot {

	public RecordSnapshot() {}

	public static Bundle snapshotBelongings(Belongings b) {
		Bundle out = new Bundle();
		ArrayList<Item> pack = b.backpack.items;
		KnowledgeTable scrolls = Parchment.familyLooks.knowledge;
		// Scroll and potion knowledge are saved against the full backpack, not the filtered list,
		// since fillRecord has already put that back.
		if (scrolls != null) scrolls.save(out, pack);
		KnowledgeTable potions = Draught.familyLooks.knowledge;
		if (potions != null) potions.save(out, pack);
		// A fresh list holds the backpack plus any worn accessory and bracelet, so the backpack
		// itself is not changed.
		ArrayList<Item> gear = new ArrayList<>(b.backpack.items);
		Accessory accessory = b.accessory;
		if (accessory != null) gear.add(accessory);
		Bracelet bracelet = b.bracelet;
		if (bracelet != null) gear.add(bracelet);
		Bracelet.knowledge.save(out, gear);
		return out;
	}

	public static ArrayList<Item> filterKept(ArrayList<Item> items) {
		ArrayList<Item> kept = new ArrayList<>();
		for (Item i : items) {
			boolean slotted = Run.instance.quickSlot.indexOf(i) != -1;
			if (slotted) kept.add(i);
			// an unslotted bag still contributes its slotted contents
			if (i instanceof Bag && !slotted) {
				for (Item inside : ((Bag) i).items)
					if (Run.instance.quickSlot.indexOf(inside) != -1) kept.add(inside);
			}
		}
		return kept;
	}

	/** The backpack is cut down to quickslotted items while the hero is stored, then put back. */
	public static void fillRecord(Rankings.Record r) {
		
		Hero hero = Run.instance.hero;
		// With no hero the record keeps no game data.
		if (hero == null) { 
			r.gameData = null; 
			return;
		}
		
		Belongings b = hero.belongings;
		Bag bp = b.backpack;
		ArrayList<Item> real = bp.items;

		Bundle notes = new Bundle();
		try { 
			bp.items = filterKept(real);
			// Buffs are detached before the hero is written, so the stored hero carries none.
			for (Buff b1 : hero.buffs())
				b1.detach();

		 	notes.put("hero", hero);
		 	Bundle stats = new Bundle();
		 	for (RunStats.Row row : Run.instance.statistics.runStats.rows)
		 		row.save(stats);
		 	Run.instance.quests.storeInto(stats);
		 	notes.putBundle("stats", stats);
		 	Bundle trophies = new Bundle();
		 	BadgeStore.saveEarned(trophies, BadgeStore.pendingBadges);
		 	notes.putBundle("awards", trophies);
		 	notes.putBundle("looks", RecordSnapshot.snapshotBelongings(b));
		} finally {
			// The real item list goes back even if writing the record throws.
			bp.items = real;
		}			
		// The run snapshot is captured after the full backpack is back in place.
		RunSnapshot.capture().save(notes);
		r.gameData = notes;
		
	}

}
