/*
 * Keeps a weekly set of three guild orders, stored in one settings string. getOrders compares the
 * current week index with cachedEpoch. When they differ it reloads the stored string, and if that
 * is still stale it pays marks for completed, unrewarded orders, generates a new seeded set and
 * saves it. recordProgress advances matching kin orders. load and save convert between the cache
 * and the "epoch;order;order;order" string. getOrders and recordProgress read and write the cache
 * only while holding the class monitor.
 */
package at.solmerel.gate.guild;

import at.solmerel.gate.Gate;
import at.solmerel.gate.GateBreak;
import at.solmerel.gate.GateProfile;
import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.mobs.Kin;
import at.solmerel.gate.actors.mobs.Mob;
import at.solmerel.gate.actors.mobs.gate.GateCreature;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.journal.Bestiary;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.persistence.GameSettings;
import at.solmerel.gate.utils.GLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import unnamed.Interpolator;

public final class GuildOrders {

	/**
	 * HUNT and RAISE keep a kin name in target. The other four keep a rank number there, which
	 * targetLevel parses.
	 */
	public enum Kind { HUNT, RAISE, DRY, TITLED, CONTRACT, DEEP }

	/**
	 * goal and difficulty are fixed at creation. progress and rewarded change during the week and
	 * are written out by save.
	 */
	public static final class Order {
		public final Kind kind;
		public final String target;   //kin for hunt/raise, level for rank-scoped orders
		public final String detail;   //title key for TITLED
		public final int goal, difficulty;
		public int progress;
		public boolean rewarded;

		public Order(Kind kind, String target, String detail, int goal, int difficulty) {
			this.kind = kind; this.target = target; this.detail = detail;
			this.goal = goal; this.difficulty = difficulty;
		}

		public boolean isComplete() { return progress >= goal; }

		/**
		 * A non-numeric target on a rank-scoped order throws NumberFormatException here, which
		 * load uses to reject a damaged entry.
		 */
		public int targetLevel() { return (kind == Kind.HUNT || kind == Kind.RAISE) ? -1 : Integer.parseInt(target); }

		/**
		 * An unknown kin name falls back to BEAST instead of throwing. Rank-scoped orders return
		 * null, so recordProgress with a real kin never matches them.
		 */
		public Kin targetKin() {
			if (kind == Kind.HUNT || kind == Kind.RAISE) {
				for (Kin k : Kin.values()) if (k.name().equals(target)) return k;
				return Kin.BEAST;
			}
			return null;
		}

		public int computeGoal() {
			// The reward is 25% of markThreshold(difficulty), rounded to the nearest multiple of
			// 5. For example, a threshold of 130 gives 32.5, then 6.5 fives, rounded to 7, so 35
			// marks.
			return Math.round(HunterProfile.markThreshold(difficulty) * 25 / 100f / 5f) * 5;
		}

		public String describe() {
			switch (kind) {
				case HUNT: return Messages.get(GuildOrders.class, "hunt", new Object[]{goal, kinTitle(targetKin())});
				case RAISE: return Messages.get(GuildOrders.class, "raise", new Object[]{goal, kinTitle(targetKin())});
				case DRY: return Messages.get(GuildOrders.class, "dry", new Object[]{GateCreature.rankLetter(targetLevel())});
				case TITLED:
					// A detail that names no title is shown as the raw string.
					String title = detail;
					for (Titles.Title t : Titles.Title.values()) if (t.name().equals(detail)) { title = t.displayName(); break; }
					return Messages.get(GuildOrders.class, "titled", new Object[]{GateCreature.rankLetter(targetLevel()), title});
				case CONTRACT: return Messages.get(GuildOrders.class, "contract", new Object[]{GateCreature.rankLetter(targetLevel())});
				default: //DEEP
					return Messages.get(GuildOrders.class, "deep", new Object[]{goal, GateCreature.rankLetter(targetLevel())});
			}
		}
	}

	//three orders per week: a kin order, a rank-scoped dry/titled order and a contract/deep order
	public static ArrayList<Order> generateOrders(long salt, int week, int highestRank) {
		// Multiplication binds tighter than XOR, so the seed is (week * constant) ^ salt. The same
		// salt and week always give the same orders.
		Random rng = new Random(week * -7046029254386353131L ^ salt);
		// Clamped to 0..5, so r indexes the six rank modes below.
		int r = Math.min(5, Math.max(0, highestRank));
		ArrayList<Order> result = new ArrayList<>();

		// Sightings are summed per kin across every bestiary class that is a Mob subclass.
		HashMap<Kin, Integer> kinSightings = new HashMap<>();
		for (Class<?> cls : Bestiary.MONSTERS.creatureClasses)
			if (Mob.class.isAssignableFrom(cls))
				kinSightings.merge(Kin.of(cls.asSubclass(Mob.class)), Bestiary.getSightings(cls), Integer::sum);
		ArrayList<Kin> matureKins = new ArrayList<>();
		for (Kin k : Kin.values())
			if (kinSightings.getOrDefault(k, 0) >= 25) matureKins.add(k);
		// A kin qualifies at 25 sightings. If none qualify, BEAST is used without consuming a
		// random draw.
		Kin kin = matureKins.isEmpty() ? Kin.BEAST : matureKins.get(rng.nextInt(matureKins.size()));
		//raise orders need shadows in the army
		if (!ShadowArmy.allShadows().isEmpty() && rng.nextInt(2) == 0)
			result.add(new Order(Kind.RAISE, kin.name(), "", r >= 3 ? 4 : 3, highestRank));
		else
			result.add(new Order(Kind.HUNT, kin.name(), "", 20 + r * 5, highestRank));

		ArrayList<Titles.Title> attainableTitles = new ArrayList<>();
		for (Titles.Title t : Titles.Title.values())
			if (Titles.isAttainable(t)) attainableTitles.add(t);
		// The order of rng calls fixes the generated set for a week, so reordering these branches
		// changes every player's orders.
		if (!attainableTitles.isEmpty() && rng.nextInt(2) == 0)
			result.add(new Order(Kind.TITLED, Integer.toString(r), attainableTitles.get(rng.nextInt(attainableTitles.size())).name(), 1, highestRank));
		else
			result.add(new Order(Kind.DRY, Integer.toString(r), "", 1, highestRank));

		if (rng.nextInt(2) == 0)
			result.add(new Order(Kind.CONTRACT, Integer.toString(r), "", 1, highestRank));
		else {
			Gate.GameMode[] modes = {Gate.GameMode.ERANK, Gate.GameMode.DRANK, Gate.GameMode.CRANK,
					Gate.GameMode.BRANK, Gate.GameMode.ARANK, Gate.GameMode.SRANK};
			// Deep goal is three per trait slot of the mode for rank r, plus one. difficulty keeps
			// the unclamped highestRank.
			result.add(new Order(Kind.DEEP, Integer.toString(r), "", (GateProfile.profileFor(modes[Math.max(0, Math.min(5, r))]).traitSlots * 3 + 1), highestRank));
		}

		return result;
	}

	public static String kinTitle(Kin kin) {
		// Locale.ROOT keeps the lowercased key the same under any device locale.
		return Messages.get(GuildOrders.class, Interpolator.prefixed("kin_", kin.name().toLowerCase(Locale.ROOT)));
	}

	/**
	 * Each incomplete order of the given kind and kin gains one. The completion log fires only on
	 * the step that reaches the goal, and the data is saved only if something changed.
	 */
	public static void recordProgress(Kind kind, Kin kin) {
		synchronized (GuildOrders.class) {
			boolean dirty = false;
			// getOrders takes the same monitor again, which Java allows for the thread already
			// holding it.
			for (Order o : getOrders()) {
				if (o.kind != kind || o.targetKin() != kin || o.isComplete()) continue;
				o.progress++;
				dirty = true;
				if (o.isComplete()) GLog.highlight(Messages.get(GuildOrders.class, "done_log", new Object[]{o.describe()}));
			}
			if (dirty) save();
		}
	}

	//one epoch + packed orders in a single string pref
	public static void load() {
		// Format: epoch, then ';'-separated orders as
		// kind:target:detail:goal:difficulty:progress:rewarded.
		String data = GameSettings.getString("guild_orders", "");
		ArrayList<Order> loaded = null;
		if (!data.isEmpty()) {
			String[] fields = data.split(";");
			loaded = new ArrayList<>();
			for (int i = 1; i < fields.length; i++) {
				// The -1 limit keeps trailing empty fields, so an empty detail still gives seven
				// parts.
				String[] p = fields[i].split(":", -1);
				Order o = null;
				if (p.length == 7) {
					try {
						o = new Order(Kind.valueOf(p[0]), p[1], p[2],
								Integer.parseInt(p[3]), Integer.parseInt(p[4]));
						o.progress = Integer.parseInt(p[5]);
						o.rewarded = "1".equals(p[6]);
						// Kind.valueOf and the number parsers both throw IllegalArgumentException
						// subclasses, so one catch covers them.
						o.targetKin(); o.targetLevel(); //a corrupt level throws here
					} catch (IllegalArgumentException e) {
						o = null;
					}
				}
				// A single bad entry discards the whole set, and the cache is left as it was.
				if (o == null) { loaded = null; break; }
				loaded.add(o);
			}
			if (loaded == null || loaded.size() != 3) loaded = null; //incomplete data is treated as corrupt
		}
		if (loaded != null) {
			int epoch = Integer.MIN_VALUE;
			// An unreadable epoch stays at MIN_VALUE, so getOrders treats the loaded set as stale.
			try { epoch = Integer.parseInt(data.split(";")[0]); } catch (NumberFormatException ignored) {}
			cachedEpoch = epoch; //only commit after full parse
			cachedOrders.clear();
			cachedOrders.addAll(loaded);
		}
	}

	/**
	 * MIN_VALUE means no week is cached yet. The first getOrders call therefore always loads.
	 */
	public static int cachedEpoch = Integer.MIN_VALUE;
	public static final ArrayList<Order> cachedOrders = new ArrayList<>();

	//orders roll over once per week; every caller reads the same set
	public static ArrayList<Order> getOrders() {
		// The week index comes from the last frame time, so all calls within one frame agree.
		int epoch = GateBreak.weekIndexAt(Game.lastFrameTime);
		synchronized (GuildOrders.class) {
			if (cachedEpoch != epoch) {
				load(); //the stored orders may already belong to this week
				if (cachedEpoch != epoch) {
					for (Order o : cachedOrders)
						if (o.isComplete() && !o.rewarded) { o.rewarded = true; HunterProfile.addGuildMarks(o.computeGoal()); }
					cachedOrders.clear();
					int highestRank = HunterProfile.highestRank().ordinal();
					long weekSalt = GameSettings.getLong("guild_orders_salt", -1L);
					// Masking with Long.MAX_VALUE clears the sign bit, so a stored salt is never
					// below zero and never mistaken for the -1 "absent" default.
					if (weekSalt < 0) GameSettings.putLong("guild_orders_salt", weekSalt = at.solmerel.gate.utils.Random.nextLong() & Long.MAX_VALUE);
					cachedOrders.addAll(generateOrders(weekSalt, epoch, highestRank));
					// The epoch is set before save so the stored string records the new week.
					cachedEpoch = epoch;
					save();
				}
			}
			// The shared live list is returned. Callers see later changes and can change it
			// themselves.
			return cachedOrders;
		}
	}

	public static void save() {
		// Fields are enum names or integers, apart from an empty detail, so the ';' and ':'
		// separators stay unambiguous when load splits the string.
		StringBuilder data = new StringBuilder(Integer.toString(cachedEpoch));
		for (Order o : cachedOrders)
			data.append(';').append(o.kind.name()).append(':').append(o.target).append(':')
				.append(o.detail).append(':').append(o.goal).append(':').append(o.difficulty).append(':')
				.append(o.progress).append(':').append(o.rewarded ? '1' : '0');
		GameSettings.putString("guild_orders", data.toString());
	}

	/**
	 * Only static members are used, so instances are blocked.
	 */
	private GuildOrders() {}
}
