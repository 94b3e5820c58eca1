/*
 * Keeps rescued companions in one game settings string, one line per entry with
 * semicolon-separated fields. Every change loads the whole list, edits it and writes it back
 * through saveLedger, so loadLedger and saveLedger must agree on field order. recruit draws ids
 * from a stored counter and names from fixed lists, and the nested Help part records per-run
 * companion state in the run bundle.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.Run;
import at.solmerel.gate.RunPart;
import at.solmerel.gate.actors.Turns;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.grid.Nav;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.Bundle;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;
import java.util.Locale;

/** Ledger of rescued companions, stored in the game settings. */
public final class RescueLedger {

	public static final int[] LEVELS = {2, 3, 4, 5, 6};

	private RescueLedger() {}

	/**
	 * recruit joins one random first name and one surname with a space, giving 22 by 16
	 * combinations.
	 */
	public static final String[] firstNames = {
			"Aldis", "Bryn", "Cato", "Dagny", "Edrik", "Faye", "Garran", "Hesper", "Ilsa", "Joren", "Kirra",
			"Lio", "Maelis", "Nils", "Odessa", "Perrin", "Quenna", "Rolf", "Saoirse", "Tamsin", "Ulrich", "Wren"
	};

	public static final String[] surnames = {
			"Ambry", "Birchell", "Calloway", "Dunmore", "Eastwick", "Fairholm", "Greyling", "Hallow",
			"Ivers", "Kettering", "Lowell", "Marrin", "Northcott", "Pell", "Redfern", "Strand"
	};

	public enum Calling {
		SWORDSMAN, LANCER, AXEMAN, ARCHER, WIZARD, PRIEST;

		public String getLabel() {
			return Messages.get(RescueLedger.class, "calling_" + name().toLowerCase(Locale.ROOT));
		}
	}

	/**
	 * Mutable record for one ledger line; saveLedger writes its fields in declaration order,
	 * except that expiry comes after slot.
	 */
	public static final class Entry {
		public int id;
		public String name = "";
		public Calling calling = Calling.SWORDSMAN;
		/** 0..5 */
		public int rank;
		public int createdAt;
		/**
		 * isAvailable requires status 0, countActive skips status 1, and recruit stores its slot
		 * argument here.
		 */
		public int status;  // 0..4
		public int wounds;
		/** The entry counts as expired while this exceeds the total run count. */
		public int expiry;
		/** -1 when unset. */
		public int slot = -1;
		/** Outbreak calls this hunter answered, and the run count of the last one. */
		public int answers;
		public int lastAnswered;

		public boolean isAvailable() {
			return status == 0 && !isExpired();
		}

		public boolean isExpired() {
			return expiry > HunterProfile.totalRuns();
		}

		public String withTitleSuffix(final String key) {
			// Appends "_mira" for Mira and "_researcher" for the other special name, and otherwise
			// returns the key unchanged, so message keys can have per-companion variants.
			return key + (isMira() ? "_mira" : "Verena Hollis".equals(name) ? "_researcher" : "");
		}

		public boolean isMira() {
			return "Mira".equals(name);
		}
	}

	/** A free neighbouring cell of the hero, or -1. */
	public static int findFreeCell(final Hero t) {
		final var l = Run.instance.level;
		// Tries the neighbours in Nav.neighbourOffsets order and returns the first cell that lies
		// inside the level, is passable, is not marked avoid and has no occupant.
		for (final var x : Nav.neighbourOffsets) {
			final var c = t.pos + x;
			if (c >= 0 && c < l.length && l.passable[c] && !l.avoid[c] && Turns.occupancy.getAt(c) == null) return c;
		}
		return -1;
	}

	public static ArrayList<Entry> loadLedger() {
		final var arr = new ArrayList<Entry>();
		// Each stored line becomes at most one entry; an empty store gives a single empty line,
		// which is skipped, so the result is an empty list.
		for (final var line : GameSettings.getStringBounded(4000, "ledger_book", "").split("\n")) {
			Entry e = null;
			if (!line.isEmpty()) {
				final var parts = line.split(";");
				// Lines with fewer than eight fields, a non-numeric number field or an empty name
				// are dropped instead of failing the whole load.
				if (parts.length >= 8) try {
					e = new Entry();
					e.id = Integer.parseInt(parts[0]);
					e.name = parts[1];
					e.calling = Calling.SWORDSMAN;
					final var call = parts[2];
					// An unknown calling name falls back to SWORDSMAN.
					for (final var c : Calling.values()) if (c.name().equals(call)) { e.calling = c; break; }
					e.rank = Math.max(0, Math.min(5, Integer.parseInt(parts[3])));
					e.createdAt = Integer.parseInt(parts[4]);
					e.status = Math.max(0, Math.min(4, Integer.parseInt(parts[5])));
					e.wounds = Integer.parseInt(parts[6]);
					e.slot = Integer.parseInt(parts[7]);
					// Shorter lines still parse: expiry defaults to 0 without a ninth field, and
					// answers and lastAnswered are read only when all eleven fields are present.
					e.expiry = parts.length > 8 ? Integer.parseInt(parts[8]) : 0;
					e.answers = parts.length > 10 ? Integer.parseInt(parts[9]) : 0;
					e.lastAnswered = parts.length > 10 ? Integer.parseInt(parts[10]) : 0;
					if (e.name.isEmpty()) e = null;
				} catch (final NumberFormatException ignored) {
					e = null;
				}
			}
			if (e != null) arr.add(e);
		}
		return arr;
	}

	/** Adds and saves; above 12 entries the first one other than the two special companions is dropped. */
	public static void addEntry(final ArrayList<Entry> book, final Entry e) {
		book.add(e);
		// Trimming skips leading special companions; if every entry before the last is special,
		// the last entry is removed instead. Example: with 13 entries where Mira comes first and
		// an ordinary hunter second, index 1 is removed.
		while (book.size() > 12) {
			var i = 0;
			while (i < book.size() - 1) {
				final var old = book.get(i);
				if (!old.isMira() && !"Verena Hollis".equals(old.name)) break;
				i++;
			}
			book.remove(i);
		}
		saveLedger(book);
	}

	public static Entry findEntry(final int id) {
		// Each lookup reloads and parses the whole book, so it returns a new Entry object.
		for (final var x : loadLedger()) if (x.id == id) return x;
		return null;
	}

	public static void updateEntry(final Entry e) {
		final var arr = loadLedger();
		// Replaces every entry with a matching id, then rewrites the book.
		for (var i = 0; i < arr.size(); i++) if (arr.get(i).id == e.id) arr.set(i, e);
		saveLedger(arr);
	}

	public static int countActive() {
		var n = 0;
		for (final var e : loadLedger()) if (e.status != 1) n++;
		return n;
	}

	public static ArrayList<String> getNames() {
		final var arr = new ArrayList<String>();
		for (final var e : loadLedger()) arr.add(e.name);
		return arr;
	}

	/** Creates and saves a new entry with the given status; null when the gate has modifiers. */
	public static Entry recruit(final int slot) {
		if (Gate.hasModifiers()) return null;
		final var arr = loadLedger();
		final var e = new Entry();
		// Ids come from a stored counter that starts at 1 and is advanced before the entry is
		// saved.
		e.id = GameSettings.getInt(1, "ledger_next_id");
		GameSettings.putInt(e.id + 1, "ledger_next_id");
		e.status = slot;
		e.createdAt = HunterProfile.totalRuns();
		var freeBelow = true;
		// freeBelow stays true only when every existing entry has status 1, so it is also true for
		// an empty book.
		for (final var x : arr) freeBelow &= x.status == 1;
		// Mira is given only on a slot 0 recruit, and only while no ledger entry already uses that
		// name; otherwise a random name is drawn.
		if (freeBelow && slot == 0 && !getNames().contains("Mira")) {
			e.name = "Mira";
			e.calling = Calling.LANCER;
			e.rank = 0;
		} else {
			final var taken = new ArrayList<String>();
			for (final Object m : Wanted.loadAllNotices()) taken.add(((Wanted.Notice) m).name);
			taken.addAll(Wanted.loadWallNames());
			for (final var x : arr) taken.add(x.name);
			var tries = 0;
			do e.name = firstNames[Random.nextInt(firstNames.length)] + " " + surnames[Random.nextInt(surnames.length)];
			while (taken.contains(e.name) && ++tries < 30);
			final var cl = Calling.values();
			e.calling = cl[Random.nextInt(cl.length)];
			// The rank follows the game mode tier, clamped to 0..5.
			e.rank = Math.max(0, Math.min(5, GateCreature.gameModeTier()));
		}
		addEntry(arr, e);
		return e;
	}

	/** The stored companion, if it is still available. */
	public static Entry getCompanion() {
		final var c = findEntry(GameSettings.getInt(-1, "ledger_companion"));
		return c != null && c.isAvailable() ? c : null;
	}

	public static void saveLedger(final ArrayList<Entry> arr) {
		final var sb = new StringBuilder();
		for (final var e : arr) {
			// Entries are separated by '\n' with no trailing newline, and all eleven fields are
			// always written.
			if (sb.length() > 0) sb.append('\n');
			sb.append(e.id).append(';').append(e.name).append(';').append(e.calling.name()).append(';')
					.append(e.rank).append(';').append(e.createdAt).append(';').append(e.status).append(';')
					.append(e.wounds).append(';').append(e.slot).append(';').append(e.expiry).append(';')
					.append(e.answers).append(';').append(e.lastAnswered);
		}
		GameSettings.putString("ledger_book", sb.toString());
	}

	public static final class Help implements RunPart {

		public boolean hasArrived;
		public int companionId = -1;
		public boolean spawned;
		/** An outbreak was answered by a ledger hunter this run; one answer per run. */
		public boolean answered;

		@Override
		public void storeInto(final Bundle b) {
			b.data.putBoolean("ledger_answered", answered);
			b.data.putBoolean("ledger_came", hasArrived);
			b.putAt(companionId, "ledger_companion");
			b.data.putBoolean("ledger_spawned", spawned);
		}

		@Override
		public void restoreFrom(final Bundle b) {
			answered = b.has("ledger_answered");
			hasArrived = b.has("ledger_came");
			// When no companion id was stored, companionId falls back to -1.
			companionId = b.containsKey("ledger_companion") ? b.getInt("ledger_companion") : -1;
			spawned = b.has("ledger_spawned");
		}
	}
}
