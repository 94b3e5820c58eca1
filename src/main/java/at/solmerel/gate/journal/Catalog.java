/*
 * Holds the journal's item catalogs: each constant keeps a supplier of classes and fills its
 * parallel items and seen lists from it on first use, through ensureSize and refresh. markSeen and
 * setSeen turn seen flags on and mark the Journal dirty when something changed; the count and
 * lookup methods read the same lists; saveAll gathers every seen class of every catalog under one
 * key. Each catalog guards its lists by locking on its own constant, and the static helpers take
 * those locks one catalog at a time.
 */
package at.solmerel.gate.journal;

import at.solmerel.gate.Badge;
import at.solmerel.gate.items.Generator;
import at.solmerel.gate.persistence.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;

import unnamed.ObjectFactory;

/**
 * The item catalogs of the journal: each lists the classes of one kind and which of them the
 * player has seen. The order is the order CatalogGrid.categoryTitle names them in.
 */
public enum Catalog {

	WEAPONS(() -> Generator.Category.WEAPON.classes),
	ARMOR(() -> Generator.Category.ARMOR.classes),
	STAFFS(() -> new Class[0]),
	ENCHANTMENTS(new ObjectFactory(24)),
	GLYPHS(new ObjectFactory(25)),
	MISSILES(() -> Generator.Category.MISSILE.classes),
	WANDS(() -> Generator.Category.WAND.classes),
	BRACELETS(new ObjectFactory(29)),
	ARTIFACTS(new ObjectFactory(27)),
	MISC_EQUIPMENT(new ObjectFactory(28)),
	POTIONS(() -> Generator.Category.POTION.classes),
	SEEDS(() -> Generator.Category.SEED.classes),
	INSCRIPTIONS(() -> Generator.Category.SCROLL.classes),
	STONES(() -> Generator.Category.STONE.classes),
	FOOD(() -> Generator.Category.FOOD.classes),
	GOLD_INSCRIPTIONS(new ObjectFactory(22)),
	INSCRIPTION_CRAFT(() -> new Class[0]),
	BOMBS(() -> new Class[0]),
	BREWS_ELIXIRS(() -> new Class[0]),
	SPELLS(new ObjectFactory(20)),
	SINGLE_USE(new ObjectFactory(21));

	/**
	 * catalogs cannot be changed at all; equipment and consumables are fixed-size lists, and
	 * between them (10 and 11 entries) they hold each of the 21 constants exactly once.
	 */
	public static final List<Catalog> catalogs = Collections.unmodifiableList(Arrays.asList(values()));
	public static final List<Catalog> equipment = Arrays.asList(
			WEAPONS, ARMOR, STAFFS, ENCHANTMENTS, GLYPHS, MISSILES, WANDS, BRACELETS, ARTIFACTS, MISC_EQUIPMENT);
	public static final List<Catalog> consumables = Arrays.asList(
			POTIONS, SEEDS, INSCRIPTIONS, STONES, FOOD, GOLD_INSCRIPTIONS, INSCRIPTION_CRAFT, BOMBS,
			BREWS_ELIXIRS, SPELLS, SINGLE_USE);

	// the badge for having seen every entry of a catalog
	public static final HashMap<Catalog, Badge> badges = new HashMap<>();
	static {
		// Only these seven catalogs have a badge; get on any other catalog returns null.
		badges.put(WEAPONS, Badge.ALL_WEAPONS_IDENTIFIED);
		badges.put(ARMOR, Badge.ALL_ARMOR_IDENTIFIED);
		badges.put(WANDS, Badge.ALL_WANDS_IDENTIFIED);
		badges.put(BRACELETS, Badge.ALL_BRACELETS_IDENTIFIED);
		badges.put(ARTIFACTS, Badge.ALL_ARTIFACTS_IDENTIFIED);
		badges.put(POTIONS, Badge.ALL_POTIONS_IDENTIFIED);
		badges.put(INSCRIPTIONS, Badge.ALL_SCROLLS_IDENTIFIED);
	}

	/**
	 * Read only by refresh; whatever it supplies must be a Class array.
	 */
	public final Supplier<?> source;
	public final ArrayList<Class<?>> items = new ArrayList<>();
	/**
	 * Parallel to items: seen[i] belongs to items.get(i). It starts empty, so the first ensureSize
	 * triggers a refresh.
	 */
	public boolean[] seen = new boolean[0];

	Catalog(Supplier<?> source) {
		this.source = source;
	}

	/** Reads the catalog's classes again, keeping what was seen. */
	public final synchronized void refresh() {
		// A supplier returning anything other than a Class array fails here with a
		// ClassCastException.
		Class<?>[] classes = (Class<?>[]) source.get();
		HashMap<Class<?>, Boolean> old = new HashMap<>();
		// Remembers the old flags by class, not by index, so they survive a reordered source; the
		// double bound guards a seen array shorter than items.
		for (int i = 0; i < items.size() && i < seen.length; i++) old.put(items.get(i), seen[i]);
		items.clear();
		// Null entries and repeats are dropped: a source of {A, null, B, A} yields items [A, B].
		for (Class<?> c : classes) if (c != null && !items.contains(c)) items.add(c);
		seen = new boolean[items.size()];
		// Classes new to the list start unseen, and flags of classes no longer listed are lost.
		for (int i = 0; i < seen.length; i++) seen[i] = Boolean.TRUE.equals(old.get(items.get(i)));
	}

	public final synchronized void ensureSize() {
		// A catalog whose source yields no classes stays empty, so it refreshes again on every
		// call.
		if (items.isEmpty()) refresh();
		// Arrays.copyOf pads with false, so items added without a refresh count as unseen.
		if (seen.length < items.size()) seen = Arrays.copyOf(seen, items.size());
	}

	/** Marks a class seen in this catalog when it lists it; true when it was not seen before. */
	public final synchronized boolean markSeen(Class<?> cls) {
		ensureSize();
		int i = items.indexOf(cls);
		// Unlisted or already seen classes return false, so setSeen reports news only once per
		// class.
		if (i < 0 || seen[i]) return false;
		seen[i] = true;
		return true;
	}

	public final synchronized boolean contains(Class<?> cls) {
		ensureSize();
		return items.contains(cls);
	}

	public final synchronized int totalCount() {
		ensureSize();
		return items.size();
	}

	public final synchronized int discoveredCount() {
		ensureSize();
		int n = 0;
		for (int i = 0; i < items.size(); i++) if (seen[i]) n++;
		return n;
	}

	public final boolean isComplete() {
		// The size check keeps an empty catalog from counting as complete, since 0 == 0 would
		// otherwise hold.
		return totalCount() > 0 && discoveredCount() == totalCount();
	}

	public static boolean isSeen(Class<?> cls) {
		for (Catalog c : values()) {
			synchronized (c) {
				c.ensureSize();
				int i = c.items.indexOf(cls);
				if (i >= 0 && c.seen[i]) return true;
			}
		}
		return false;
	}

	/** Marks a class seen in every catalog that lists it, and saves the journal when that is news. */
	public static void setSeen(Class<?> cls) {
		boolean news = false;
		// The non-short-circuit |= makes every catalog get marked, even after an earlier one has
		// returned true.
		for (Catalog c : values()) news |= c.markSeen(cls);
		if (news) Journal.markDirty();
	}

	/** All classes of the given categories, in order. */
	public static Class<?>[] collect(Generator.Category[] groups) {
		ArrayList<Class<?>> all = new ArrayList<>();
		// Unlike refresh, this keeps null entries and repeats as they are.
		for (Generator.Category g : groups) for (Class c : g.classes) all.add(c);
		return all.toArray(new Class<?>[0]);
	}

	public static Class<?>[] combine(Class<?>[]... arrays) {
		ArrayList<Class<?>> all = new ArrayList<>();
		for (Class<?>[] a : arrays) all.addAll(Arrays.asList(a));
		return all.toArray(new Class<?>[0]);
	}

	public static void saveAll(Bundle bundle) {
		ArrayList<Class<?>> seenClasses = new ArrayList<>();
		for (Catalog c : values()) {
			synchronized (c) {
				c.ensureSize();
				for (int i = 0; i < c.items.size(); i++) {
					// A class listed in several catalogs is written once; only seen classes are
					// stored, not the flags of each catalog.
					if (c.seen[i] && !seenClasses.contains(c.items.get(i))) seenClasses.add(c.items.get(i));
				}
			}
		}
		bundle.putClasses("seen", seenClasses.toArray(new Class<?>[0]));
	}
}
