/*
 * Tracks the journal's books: each constant holds its page names in order and a state per page,
 * which only ever rises from NOT_FOUND through FOUND to READ via raise. Raising a state records
 * the page in seenPages and marks the Journal dirty; unlockPage also adds a notice, and readPage
 * removes it. Text keys come from keyPrefix and the page name, and saveAll writes each book's
 * names and states as parallel arrays. The page lists of GATE_MURALS and INTROS are built from
 * GateBiome and Sovereign while the constants are created.
 */
package at.solmerel.gate.journal;

import at.solmerel.gate.guild.Sovereign;
import at.solmerel.gate.levels.biomes.GateBiome;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Icons;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndJournal;
import at.solmerel.gate.scenes.GameScene;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * The books of the journal. Each holds its pages in order; a page is not found (0), found (1)
 * or read (2). Texts are the messages "<doc>.<page>.title" and "<doc>.<page>.body" of Document.
 */
public enum Document {

	/**
	 * An iconImage of -1 means the book has no item icon, and pageSprite then falls back to a ui
	 * icon.
	 */
	ADVENTURERS_GUIDE(367, false, "Intro", "Examining", "Surprise_Attacks", "Positioning", "Growth",
			"Shadows", "Crafting", "Guild", "Gate_Traits", "Inscriptions", "Fallen_Worlds"),
	ALCHEMY_GUIDE(368, false, "Recipes_1", "Recipes_2", "Recipes_3", "Recipes_4", "Recipes_5", "Recipes_6"),
	GATE_MURALS(-1, true, muralPages()),
	INTROS(-1, true, introPages()),
	ROOKIE_LETTERS(369, true, "outside"),
	WARDEN_LOG(370, true, "uncounted"),
	FIELD_NOTES(371, true, "counted_out"),
	AWAKENED_DIARY(372, true, "old_king"),
	GATE_MASTER(373, true, "ravings"),
	EPITAPHS(-1, true, "developer");

	public static final int NOT_FOUND = 0;
	public static final int FOUND = 1;
	public static final int READ = 2;

	// first page of each chapter of the guide -> the chapter's name
	public static final HashMap<String, String> chapterMarkers = new HashMap<>();
	static {
		chapterMarkers.put("Intro", "basics");
		chapterMarkers.put("Growth", "progress");
		chapterMarkers.put("Guild", "guild");
	}

	public final int iconImage;
	public final boolean inCatalog;
	public final String keyPrefix;
	public final ArrayList<String> pages;
	public final ArrayList<String> displayOrder;
	public final HashMap<String, Integer> pageStates = new HashMap<>();
	// pages with a non-zero state, in the order they were found
	public final ArrayList<String> seenPages = new ArrayList<>();
	// found pages not looked at yet
	public final HashSet<String> notices = new HashSet<>();

	Document(int iconImage, boolean inCatalog, String... pages) {
		this.iconImage = iconImage;
		this.inCatalog = inCatalog;
		// Locale.ROOT keeps the lowercasing free of locale rules: ADVENTURERS_GUIDE gives
		// "adventurers_guide", so the title key of page Intro is "adventurers_guide.Intro.title".
		this.keyPrefix = name().toLowerCase(Locale.ROOT);
		// displayOrder is a separate copy, so reordering it for display leaves the order of pages,
		// and of pageAt, unchanged.
		this.pages = new ArrayList<>(Arrays.asList(pages));
		this.displayOrder = new ArrayList<>(this.pages);
		// Every listed page starts as NOT_FOUND; only names put here are accepted later by raise.
		for (String p : pages) pageStates.put(p, NOT_FOUND);
	}

	private static String[] muralPages() {
		ArrayList<String> list = new ArrayList<>();
		for (GateBiome biome : GateBiome.values()) {
			if (biome == GateBiome.NONE) continue;
			// Every biome except NONE gets three pages: a biome named CAVE would give "cave_0",
			// "cave_1" and "cave_2".
			for (int i = 0; i < 3; i++) list.add(biome.name().toLowerCase(Locale.ROOT) + "_" + i);
		}
		for (int i = 0; i < 3; i++) list.add("ruins_" + i);
		for (Sovereign s : Sovereign.values()) list.add("sov_" + s.name().toLowerCase(Locale.ROOT));
		list.add("monarch");
		return uniq(list);
	}

	private static String[] introPages() {
		ArrayList<String> list = new ArrayList<>();
		// Gives seven pages, "Rank_e" through "Rank_w", in the string's order.
		for (char c : "edcbasw".toCharArray()) list.add("Rank_" + c);
		list.add("Spill_over");
		for (GateBiome biome : GateBiome.values()) {
			// Biomes sharing a theme would add the same page twice; uniq drops the repeat.
			if (biome.theme != null) list.add("World_" + biome.theme);
		}
		list.add("Red_gate");
		list.add("Double_gate");
		list.add("Realm_god");
		list.add("Realm_astral");
		list.add("Nameless_end");
		list.add("Eighth");
		list.add("Kael");
		list.add("Kael_stopped");
		return uniq(list);
	}

	private static String[] uniq(ArrayList<String> list) {
		ArrayList<String> out = new ArrayList<>();
		// Keeps the first occurrence of each name in its original place.
		for (String s : list) if (!out.contains(s)) out.add(s);
		return out.toArray(new String[0]);
	}

	public final int pageState(String page) {
		Integer state = pageStates.get(page);
		// Names the book does not hold read as NOT_FOUND rather than failing.
		return state == null ? NOT_FOUND : state;
	}

	public final boolean isFound(String page) {
		// Because the states are ordered 0 < 1 < 2, a READ page also counts as found.
		return pageState(page) >= FOUND;
	}

	public final boolean isRead(String page) {
		return pageState(page) == READ;
	}

	public final String pageAt(int index) {
		// An out-of-range index gives null, which raise rejects, so unlockPage(pageAt(99)) simply
		// returns false.
		return index >= 0 && index < pages.size() ? pages.get(index) : null;
	}

	private boolean raise(String page, int state) {
		// States never drop: readPage on a page that is already READ, or unlockPage on one already
		// found, changes nothing and returns false.
		if (page == null || !pageStates.containsKey(page) || pageState(page) >= state) return false;
		pageStates.put(page, state);
		// A page enters seenPages once, at its first rise, even if it goes straight to READ.
		if (!seenPages.contains(page)) seenPages.add(page);
		Journal.markDirty();
		return true;
	}

	/** Finds a page; true when it was not found before. */
	public final boolean unlockPage(String page) {
		if (raise(page, FOUND)) {
			// The notice is added only on the first find, never when a page is found again.
			notices.add(page);
			return true;
		}
		return false;
	}

	/** Reads a page (finding it too); true when it was not read before. */
	public final boolean readPage(String page) {
		// The notice is cleared before raise, so it goes away even when the page was already read.
		notices.remove(page);
		return raise(page, READ);
	}

	/** Finds a page and opens the journal on it. */
	public final void open(String page) {
		// The journal opens whether or not the page was new.
		unlockPage(page);
		GameScene.show(new WndJournal());
	}

	public final int foundCount() {
		int n = 0;
		for (String p : pages) if (isFound(p)) n++;
		return n;
	}

	public final boolean isComplete() {
		// Every page must be READ; a page that is only FOUND leaves the book incomplete.
		for (String p : pages) if (!isRead(p)) return false;
		return true;
	}

	public final String title() {
		return Messages.get(Document.class, keyPrefix + ".title");
	}

	public final String pageTitle(String page) {
		return Messages.get(Document.class, keyPrefix + "." + page + ".title");
	}

	public final String pageBody(String page) {
		return Messages.get(Document.class, keyPrefix + "." + page + ".body");
	}

	/** The icon of a page; the book's icon for any page of a book with one. */
	public final Sprite pageSprite(String page) {
		// A book with an icon shows that same icon for every page; the others use MAGNIFY for
		// murals and INFO otherwise.
		if (iconImage >= 0) return new ItemSprite(iconImage, null);
		return Icons.get(this == GATE_MURALS ? Icons.MAGNIFY : Icons.INFO);
	}

	public static void saveAll(Bundle bundle) {
		for (Document doc : values()) {
			Bundle b = new Bundle();
			String[] names = doc.pages.toArray(new String[0]);
			int[] states = new int[names.length];
			// Every page is written, NOT_FOUND ones included, with states[i] belonging to
			// names[i]; seenPages and notices are not stored here.
			for (int i = 0; i < names.length; i++) states[i] = doc.pageState(names[i]);
			b.putStrings("pages", names);
			b.putInts("states", states);
			// For these ASCII constant names, Locale.ENGLISH gives the same key as keyPrefix.
			bundle.putBundle(doc.name().toLowerCase(Locale.ENGLISH), b);
		}
	}
}
