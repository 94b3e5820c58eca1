/*
 * Reconciles a local save with a server copy and packs saves into a cloud zip archive. mergeSaves
 * starts from the local files and takes server-only files as they are. Files present on both sides
 * are merged per known name, and each merged document begins as a copy of the local one.
 * isSameSave instead compares the two sides by parsed content, using appendJson to get a
 * key-sorted form. readCloudSave and writeCloudSave convert between a name-to-bytes map and a zip
 * that also holds a format number, and readCloudSave refuses formats newer than CLOUD_FORMAT.
 */
package at.solmerel.gate.online;

import at.solmerel.gate.Rankings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import unnamed.FilterPredicate;
import unnamed.RankOrder;
import unnamed.BundleArray;
import unnamed.BundleWriter;

public final class ProgressMerge {
	public static final String[] FILE_NAMES = {"badges.dat", "journal.dat", "rankings.dat"};
	/**
	 * Settings keys whose values are comma-separated lists; the merge writes their union.
	 */
	public static final String[] SET_KEYS = {"titles_unlocked", "insc_known", "tips_seen"};
	/**
	 * Settings keys that merge as the larger of the two non-negative integers, but only when both
	 * sides have the key.
	 */
	public static final String[] HUNTER_KEYS = {"hunter_rank", "hunter_points", "hunter_runs"};
	/**
	 * Any merged settings key starting with one of these prefixes is merged by maximum, the same
	 * way as HUNTER_KEYS.
	 */
	public static final String[] PREFIXES = {"cleared_", "license_"};
	/**
	 * Badge counters holding bits: when both sides have one, the values are OR-ed instead of
	 * maxed, so 5 and 3 give 7.
	 */
	public static final String[] FLAG_KEYS = {"schools_chosen", "subclasses_chosen", "great_spells_cast"};

	/**
	 * Only static helpers; the class is never instantiated.
	 */
	private ProgressMerge() {
	}

	// --- canonical json for comparisons --------------------------------

	public static void appendJson(final Object value, final StringBuilder out) {
		// Writes a form used only for equality checks: object keys are sorted, so key order on
		// disk does not matter. Every member and element is followed by a comma, including the
		// last, so both sides of a comparison get identical output.
		if (value instanceof BundleWriter) {
			final BundleWriter object = (BundleWriter) value;
			final ArrayList<String> keys = new ArrayList<String>();
			for (Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
			Collections.sort(keys);
			out.append('{');
			for (final String key : keys) {
				out.append(BundleWriter.quote(key)).append(':');
				appendJson(object.get(key), out);
				out.append(',');
			}
			out.append('}');
		} else if (value instanceof BundleArray) {
			final BundleArray array = (BundleArray) value;
			out.append('[');
			for (int i = 0; i < array.list.size(); i++) {
				appendJson(array.get(i), out);
				out.append(',');
			}
			out.append(']');
		} else if (value instanceof String) {
			out.append(BundleWriter.quote((String) value));
		} else if (value instanceof Number) {
			final double d = ((Number) value).doubleValue();
			// Whole numbers print as longs, so 3 and 3.0 both give "3" and match; 2.5 stays "2.5".
			out.append(d == Math.rint(d) && !Double.isInfinite(d) ? Long.toString((long) d) : Double.toString(d));
		} else {
			out.append(value);
		}
	}

	// --- progress files ------------------------------------------------
	// badges.dat, journal.dat, rankings.dat are stored gzipped

	public static void mergeMax(final LinkedHashMap<String, Integer> into, final LinkedHashMap<String, Integer> from) {
		for (final Map.Entry<String, Integer> entry : from.entrySet()) {
			final Integer current = into.get(entry.getKey());
			// Keys already in into keep their position; keys new from from are appended at the
			// end.
			into.put(entry.getKey(), current == null ? entry.getValue() : Math.max(current, entry.getValue()));
		}
	}

	/**
	 * Unreadable or missing "relaxed" counts as false, so only an explicit true or a non-empty
	 * seed_text makes this return true.
	 */
	public static boolean isRelaxedOrSeeded(final BundleWriter doc) {
		boolean relaxed = false;
		try {
			relaxed = doc.getBoolean("relaxed");
		} catch (final Exception ignored) {
		}
		return relaxed || !doc.optString("seed_text", "").isEmpty();
	}

	public static LinkedHashMap<String, byte[]> mergeSaves(final LinkedHashMap<String, byte[]> local, final LinkedHashMap<String, byte[]> server) throws IOException {
		// Files only present locally stay as they are, and so do files present on both sides whose
		// name has no case below.
		final LinkedHashMap<String, byte[]> out = new LinkedHashMap<String, byte[]>(local);
		for (final Map.Entry<String, byte[]> entry : server.entrySet()) {
			final String name = entry.getKey();
			final byte[] theirs = entry.getValue();
			final byte[] mine = local.get(name);
			if (mine == null) {
				out.put(name, theirs);
				continue;
			}
			switch (name) {
				case "settings.json": {
					// local settings win; keys missing locally come from the server,
					// lists are unioned and counters take the maximum
					final BundleWriter localDoc = parseSettings(mine);
					final BundleWriter serverDoc = parseSettings(theirs);
					// Local values win by default: merged begins as the local document's text, and
					// the loop below only adds server keys absent locally.
					final BundleWriter merged = new BundleWriter(localDoc.toString());

					for (Iterator<String> it = serverDoc.keys(); it.hasNext(); ) {
						final String key = it.next();
						if (!localDoc.map.containsKey(key)) {
							merged.put(serverDoc.get(key), key);
						}
					}

					for (final String key : ProgressMerge.SET_KEYS) {
						final String union = unionCommaList(getSettingValue(localDoc, key), getSettingValue(serverDoc, key));
						if (!union.isEmpty()) {
							// Settings entries are objects with a type "t" and a value "v"; "s"
							// marks a string entry. Empty unions are skipped, so a key absent on
							// both sides is not created.
							final BundleWriter node = new BundleWriter();
							node.put("s", "t");
							node.put(union, "v");
							merged.put(node, key);
						}
					}

					final ArrayList<String> numeric = new ArrayList<String>(Arrays.asList(ProgressMerge.HUNTER_KEYS));
					// Prefixed keys are collected from merged, which already holds server-only
					// keys, but the check below skips those because they are not on both sides.
					for (Iterator<String> it = merged.keys(); it.hasNext(); ) {
						final String key = it.next();
						for (final String prefix : ProgressMerge.PREFIXES) {
							if (key.startsWith(prefix)) {
								numeric.add(key);
								break;
							}
						}
					}
					for (final String key : numeric) {
						if (localDoc.map.containsKey(key) && serverDoc.map.containsKey(key)) {
							final long max = Math.max(getLong(localDoc, key), getLong(serverDoc, key));
							final BundleWriter node = new BundleWriter();
							node.put("i", "t");
							node.put(String.valueOf(max), "v");
							merged.put(node, key);
						}
					}

					// Marks are reconciled through three values: unspent, earned and spent. If
					// earned is missing on a side it is rebuilt as unspent plus spent.
					if (serverDoc.map.containsKey("guild_marks")) {
						if (!localDoc.map.containsKey("guild_marks")) {
							merged.put(serverDoc.get("guild_marks"), "guild_marks");
						} else {
							final long myUnspent = getLong(localDoc, "guild_marks");
							final long myEarned = localDoc.map.containsKey("guild_marks_earned") ? getLong(localDoc, "guild_marks_earned") : myUnspent + getLong(localDoc, "guild_marks_spent");
							final long theirEarned = serverDoc.map.containsKey("guild_marks_earned") ? getLong(serverDoc, "guild_marks_earned") : getLong(serverDoc, "guild_marks") + getLong(serverDoc, "guild_marks_spent");
							final long earned = Math.max(myEarned, theirEarned);
							final long spent = Math.max(getLong(localDoc, "guild_marks_spent"), getLong(serverDoc, "guild_marks_spent"));
							// Local unspent grows by the extra earned and shrinks by the extra
							// spent. Example: local unspent 5, spent 10, no earned gives myEarned
							// 15; server 8 and spent 12 gives 20. So earned is 20, spent 12,
							// unspent max(0, 20-15+5-(12-10)) = 8.
							final long unspent = Math.max(0L, earned - myEarned + myUnspent - (spent - getLong(localDoc, "guild_marks_spent")));

							BundleWriter node = new BundleWriter();
							node.put("i", "t");
							node.put(String.valueOf(unspent), "v");
							merged.put(node, "guild_marks");
							node = new BundleWriter();
							node.put("i", "t");
							node.put(String.valueOf(earned), "v");
							merged.put(node, "guild_marks_earned");
							node = new BundleWriter();
							node.put("i", "t");
							node.put(String.valueOf(spent), "v");
							merged.put(node, "guild_marks_spent");
						}
					}

					out.put(name, merged.toString().getBytes(StandardCharsets.UTF_8));
					break;
				}
				case "badges.dat": {
					final BundleWriter localDoc = parseProgress(mine);
					final BundleWriter serverDoc = parseProgress(theirs);
					final BundleWriter merged = new BundleWriter(localDoc.toString());
					// Earned badge names are unioned, local order first.
					merged.put(unionNames(localDoc.getArray("earned"), serverDoc.getArray("earned")), "earned");

					final LinkedHashMap<String, Integer> counters = readCounters(localDoc);
					for (final Map.Entry<String, Integer> entry2 : readCounters(serverDoc).entrySet()) {
						final Integer current = counters.get(entry2.getKey());
						if (current == null) {
							counters.put(entry2.getKey(), entry2.getValue());
						} else if (Arrays.asList(ProgressMerge.FLAG_KEYS).contains(entry2.getKey())) {
							// Flag counters combine with OR so bits set on either side survive.
							counters.put(entry2.getKey(), current | entry2.getValue());
						} else {
							counters.put(entry2.getKey(), Math.max(current, entry2.getValue()));
						}
					}

					int biomes = 0;
					for (final String key : counters.keySet()) {
						if (key.startsWith("biome_")) biomes++;
					}
					// The "biomes" counter is raised to at least the number of distinct biome_
					// counters. Example: biome_a, biome_b and biomes 1 give biomes 2. It is left
					// untouched when there are none.
					if (biomes > 0) {
						counters.put("biomes", Math.max(biomes, counters.getOrDefault("biomes", 0)));
					}

					final BundleArray names = new BundleArray();
					final BundleArray values2 = new BundleArray();
					// Names and values are written back as two parallel arrays in the same order,
					// which is the layout readCounters expects.
					for (final Map.Entry<String, Integer> entry2 : counters.entrySet()) {
						names.put(entry2.getKey());
						values2.putInt(entry2.getValue());
					}
					merged.put(names, "counter_names");
					merged.put(values2, "counter_values");
					out.put(name, deflate(merged));
					break;
				}
				case "journal.dat": {
					final BundleWriter localDoc = parseProgress(mine);
					final BundleWriter serverDoc = parseProgress(theirs);
					final BundleWriter merged = new BundleWriter(localDoc.toString());

					// Only server keys are visited. A local book with no server counterpart is
					// kept from the local copy.
					for (Iterator<String> it = serverDoc.keys(); it.hasNext(); ) {
						final String key = it.next();
						final BundleWriter theirBook = serverDoc.getObject(key);
						final BundleWriter myBook = localDoc.getObject(key);
						// An entry with both pages and states arrays is treated as a book. For
						// other entries the server value is only taken when the key is missing
						// locally.
						if (theirBook != null && theirBook.map.containsKey("pages") && theirBook.map.containsKey("states")) {
							BundleWriter best = theirBook;
							if (myBook != null) {
								final LinkedHashMap<String, Integer> pages = readParallelMap(myBook, "pages", "states", null);
								mergeMax(pages, readParallelMap(theirBook, "pages", "states", null));
								final BundleArray pagesRes = new BundleArray();
								final BundleArray states = new BundleArray();
								for (final Map.Entry<String, Integer> entry2 : pages.entrySet()) {
									pagesRes.put(entry2.getKey());
									states.putInt(entry2.getValue());
								}
								// The merged book keeps the local book's other fields, with pages
								// and states replaced by the per-page maximum state.
								best = new BundleWriter(myBook.toString());
								best.put(pagesRes, "pages");
								best.put(states, "states");
							}
							merged.put(best, key);
						} else if (!localDoc.map.containsKey(key)) {
							merged.put(serverDoc.get(key), key);
						}
					}
					// seen, beasts and golden entries are rewritten after the loop. Whatever the
					// loop put under those keys is overwritten here.
					merged.put(unionNames(localDoc.getArray("seen"), serverDoc.getArray("seen")), "seen");

					// Only beasts flagged as seen are read, so every merged entry is written back
					// with seen set to true.
					final LinkedHashMap<String, Integer> beasts = readParallelMap(localDoc, "beast_class", "beast_count", "beast_seen");
					mergeMax(beasts, readParallelMap(serverDoc, "beast_class", "beast_count", "beast_seen"));
					final BundleArray beastNames = new BundleArray();
					final BundleArray beastSeen = new BundleArray();
					final BundleArray beastCounts = new BundleArray();
					for (final Map.Entry<String, Integer> entry2 : beasts.entrySet()) {
						beastNames.put(entry2.getKey());
						beastSeen.put(Boolean.TRUE);
						beastCounts.putInt(entry2.getValue());
					}
					merged.put(beastNames, "beast_class");
					merged.put(beastSeen, "beast_seen");
					merged.put(beastCounts, "beast_count");

					final LinkedHashMap<String, Integer> gold = readParallelMap(localDoc, "golden_class", "golden_kills", null);
					mergeMax(gold, readParallelMap(serverDoc, "golden_class", "golden_kills", null));
					final BundleArray goldNames = new BundleArray();
					final BundleArray goldKills = new BundleArray();
					for (final Map.Entry<String, Integer> entry2 : gold.entrySet()) {
						goldNames.put(entry2.getKey());
						goldKills.putInt(entry2.getValue());
					}
					merged.put(goldNames, "golden_class");
					merged.put(goldKills, "golden_kills");

					out.put(name, deflate(merged));
					break;
				}
				case "rankings.dat": {
					final BundleWriter localDoc = parseProgress(mine);
					final BundleWriter serverDoc = parseProgress(theirs);
					final BundleWriter merged = new BundleWriter(localDoc.toString());
					final BundleArray myRuns = localDoc.getArray("table");
					final BundleArray theirRuns = serverDoc.getArray("table");
					String newestId = null;
					if (myRuns != null) {
						int index = -1;
						try {
							index = localDoc.getInt("newest");
						} catch (final Exception ignored) {
						}
						// newestId comes from the local table only. The id, not the index, is
						// tracked because sorting and filtering move the runs.
						final BundleWriter newest = myRuns.getObject(index);
						newestId = newest != null ? newest.optString("id", null) : null;
					}

					// keyed by id so the same run is kept once; entries without an
					// id are kept from the local table only
					final LinkedHashMap<String, BundleWriter> byId = new LinkedHashMap<String, BundleWriter>();
					// Runs without an id cannot be matched across sides, so only local ones are
					// kept. Server ones are dropped.
					final ArrayList<BundleWriter> bugs = new ArrayList<BundleWriter>();
					final BundleArray[] sources = {myRuns, theirRuns};
					// The local table is read first, so a run present on both sides keeps its
					// local copy.
					for (final BundleArray source : sources) {
						if (source == null) continue;
						for (int i = 0; i < source.list.size(); i++) {
							final BundleWriter run = source.getObject(i);
							if (run == null) continue;
							final String id = run.optString("id", "");
							if (id.isEmpty()) {
								if (source == myRuns) bugs.add(run);
								continue;
							}
							final BundleWriter kept = byId.get(id);
							if (kept == null) {
								// The run is stored as a copy built from its text, so setting
								// "star" below does not touch the source documents.
								byId.put(id, new BundleWriter(run.toString()));
							} else {
								boolean star = false;
								try {
									star = run.getBoolean("star");
								} catch (final Exception ignored) {
								}
								// The only thing a duplicate contributes is a star: a run starred
								// on either side ends up starred.
								if (star) {
									kept.putBoolean("star", true);
								}
							}
						}
					}
					final ArrayList<BundleWriter> runs = new ArrayList<BundleWriter>(byId.values());
					runs.addAll(bugs);
					// All collected runs are sorted with RankOrder(9), then passed to
					// Rankings.filter together with the newest id.
					Collections.sort(runs, new RankOrder(9));
					final ArrayList<BundleWriter> leaderboard = Rankings.filter(runs, new FilterPredicate(0, newestId, runs));
					final BundleArray runsOut = new BundleArray();
					int newestIndex = -1;
					for (int i = 0; i < leaderboard.size(); i++) {
						final BundleWriter entry2 = leaderboard.get(i);
						runsOut.put(entry2);
						if (newestId != null && newestId.equals(entry2.optString("id", null))) newestIndex = i;
					}
					merged.put(runsOut, "table");
					// newest becomes the position of the newest run in the filtered table, or -1
					// when it was dropped or was not known.
					merged.putInt(newestIndex, "newest");
					int myRunCount = 0;
					try {
						myRunCount = localDoc.getInt("runs");
					} catch (final Exception ignored) {
					}
					int theirRunCount = 0;
					try {
						theirRunCount = serverDoc.getInt("runs");
					} catch (final Exception ignored) {
					}
					// Run and win totals take the larger side; a missing or unreadable value
					// counts as 0.
					merged.putInt(Math.max(myRunCount, theirRunCount), "runs");
					int myWins = 0;
					try {
						myWins = localDoc.getInt("wins");
					} catch (final Exception ignored) {
					}
					int theirWins = 0;
					try {
						theirWins = serverDoc.getInt("wins");
					} catch (final Exception ignored) {
					}
					merged.putInt(Math.max(myWins, theirWins), "wins");
					// The "daily" entry is only taken from the server when the local document has
					// none.
					if (localDoc.map.containsKey("daily") || !serverDoc.map.containsKey("daily")) {
						// keep ours
					} else {
						merged.put(serverDoc.get("daily"), "daily");
					}
					final LinkedHashMap<Long, Integer> daily = readDailyPoints(localDoc);
					for (final Map.Entry<Long, Integer> entry2 : readDailyPoints(serverDoc).entrySet()) {
						final Integer current = daily.get(entry2.getKey());
						// Daily points merge per day, keeping the larger score; days known to only
						// one side are kept.
						daily.put(entry2.getKey(), current == null ? entry2.getValue() : Math.max(current, entry2.getValue()));
					}
					final BundleArray dayKeys = new BundleArray();
					final BundleArray dayValues = new BundleArray();
					for (final Map.Entry<Long, Integer> entry2 : daily.entrySet()) {
						dayKeys.put(entry2.getKey());
						dayValues.putInt(entry2.getValue());
					}
					merged.put(dayKeys, "daily_days");
					merged.put(dayValues, "daily_points");
					out.put(name, deflate(merged));
					break;
				}
			}
		}
		return out;
	}

	// --- helpers ---------------------------------------------------------

	public static String getSettingValue(final BundleWriter doc, final String key) {
		// A missing entry or missing "v" gives "", which callers treat as an empty list or as 0.
		final BundleWriter node = doc.getObject(key);
		return node == null ? "" : node.optString("v", "");
	}

	public static BundleWriter parseProgress(final byte[] data) throws IOException {
		InputStream raw = new ByteArrayInputStream(data);
		// A gzip header in the first two bytes means compressed data; anything else is read as
		// plain text. This lets both forms be compared and merged.
		if (data.length >= 2 && (data[0] & 0xFF) == 0x1F && (data[1] & 0xFF) == 0x8B) {
			raw = new GZIPInputStream(raw);
		}
		try (InputStream in = raw) {
			final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			final byte[] chunk = new byte[8192];
			// Reads until the stream reports end of data. A zero-length read also ends the loop.
			for (int n; (n = in.read(chunk)) > 0; ) {
				buffer.write(chunk, 0, n);
			}
			return new BundleWriter(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
		} catch (final RuntimeException broken) {
			throw new IOException("broken progress file", broken);
		}
	}

	public static LinkedHashMap<String, Integer> readCounters(final BundleWriter doc) {
		final LinkedHashMap<String, Integer> out = new LinkedHashMap<String, Integer>();
		final BundleArray names = doc.getArray("counter_names");
		final BundleArray values = doc.getArray("counter_values");
		if (names == null || values == null) return out;
		// Only indices present in both arrays are read, so extra names or values are ignored. Null
		// names are skipped, an unreadable value counts as 0, and a repeated name keeps its last
		// value.
		for (int i = 0; i < Math.min(names.list.size(), values.list.size()); i++) {
			final String name = names.optString(i, null);
			if (name == null) continue;
			int value = 0;
			try {
				value = values.getInt(i);
			} catch (final Exception ignored) {
			}
			out.put(name, value);
		}
		return out;
	}

	public static LinkedHashMap<String, Integer> readParallelMap(final BundleWriter doc, final String keysKey, final String valuesKey, final String flagKey) {
		final LinkedHashMap<String, Integer> out = new LinkedHashMap<String, Integer>();
		final BundleArray keys = doc.getArray(keysKey);
		final BundleArray values = doc.getArray(valuesKey);
		final BundleArray flags = flagKey == null ? null : doc.getArray(flagKey);
		// When a flag array is named it must exist; otherwise the result is empty.
		if (keys == null || values == null || (flagKey != null && flags == null)) return out;
		int count = Math.min(keys.list.size(), values.list.size());
		if (flags != null) count = Math.min(count, flags.list.size());
		for (int i = 0; i < count; i++) {
			final String key = keys.optString(i, null);
			// Null or empty keys are skipped. With flags, entries not flagged true are dropped.
			// Values are clamped to at least 0, so a stored -4 reads as 0.
			if (key == null || key.isEmpty()) continue;
			if (flags != null) {
				boolean flag = false;
				try {
					flag = flags.getBoolean(i);
				} catch (final Exception ignored) {
				}
				if (!flag) continue;
			}
			int value = 0;
			try {
				value = values.getInt(i);
			} catch (final Exception ignored) {
			}
			out.put(key, Math.max(0, value));
		}
		return out;
	}

	public static LinkedHashMap<Long, Integer> readDailyPoints(final BundleWriter doc) {
		final LinkedHashMap<Long, Integer> out = new LinkedHashMap<Long, Integer>();
		final BundleArray days = doc.getArray("daily_days");
		final BundleArray points = doc.getArray("daily_points");
		if (days == null || points == null) return out;
		// An unreadable day becomes key 0, so several such entries collapse into one, and the last
		// one read wins.
		for (int i = 0; i < Math.min(days.list.size(), points.list.size()); i++) {
			long day = 0L;
			try {
				day = days.getLong(i);
			} catch (final Exception ignored) {
			}
			int value = 0;
			try {
				value = points.getInt(i);
			} catch (final Exception ignored) {
			}
			out.put(day, value);
		}
		return out;
	}

	/**
	 * Compares two save maps by content, not by bytes, since equal content can
	 * be written with another key order or compression.
	 */
	public static boolean isSameSave(final LinkedHashMap<String, byte[]> local, final LinkedHashMap<String, byte[]> server) {
		// Differing file sets mean different saves, whatever the contents.
		if (!local.keySet().equals(server.keySet())) return false;
		for (final Map.Entry<String, byte[]> own : local.entrySet()) {
			if (!isSameContent(own.getKey(), own.getValue(), server.get(own.getKey()))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isSameContent(final String name, final byte[] mine, final byte[] theirs) {
		// Two nulls count as equal; one null does not.
		if (mine == null || theirs == null) return mine == theirs;
		// Identical bytes skip parsing. Otherwise .dat files are compared after gunzip and
		// canonical printing, so compression and key order do not matter.
		if (Arrays.equals(mine, theirs)) return true;
		try {
			if (name.endsWith(".dat")) {
				final BundleWriter localDoc = parseProgress(mine);
				final StringBuilder localJson = new StringBuilder();
				appendJson(localDoc, localJson);
				final String localStr = localJson.toString();

				final BundleWriter serverDoc = parseProgress(theirs);
				final StringBuilder serverJson = new StringBuilder();
				appendJson(serverDoc, serverJson);

				return localStr.equals(serverJson.toString());
			}
			if (name.endsWith(".json")) {
				final BundleWriter localDoc = parseSettings(mine);
				final StringBuilder localJson = new StringBuilder();
				appendJson(localDoc, localJson);
				final String localStr = localJson.toString();

				final BundleWriter serverDoc = parseSettings(theirs);
				final StringBuilder serverJson = new StringBuilder();
				appendJson(serverDoc, serverJson);

				return localStr.equals(serverJson.toString());
			}
			// Files of any other kind only match byte for byte, and that was already checked
			// above.
			return false;
		} catch (final IOException | RuntimeException odd) {
			return false;
		}
	}

	public static BundleWriter parseSettings(final byte[] data) throws IOException {
		try {
			return new BundleWriter(new String(data, StandardCharsets.UTF_8));
		} catch (final RuntimeException broken) {
			throw new IOException("broken settings", broken);
		}
	}

	/**
	 * The result is always gzipped, whatever form the input had.
	 */
	public static byte[] deflate(final BundleWriter doc) throws IOException {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer, so the buffer is read only after the try
		// block ends.
		try (OutputStream out = new GZIPOutputStream(buffer)) {
			out.write(doc.toString().getBytes(StandardCharsets.UTF_8));
		}
		return buffer.toByteArray();
	}

	public static long getLong(final BundleWriter doc, final String key) {
		try {
			// Blank text, text that is not a number, and numbers too large for a long all give 0;
			// negative numbers are clamped to 0.
			return Math.max(0L, Long.parseLong(getSettingValue(doc, key).trim()));
		} catch (final NumberFormatException odd) {
			return 0L;
		}
	}

	public static String unionCommaList(final String a, final String b) {
		final LinkedHashSet<String> out = new LinkedHashSet<String>();
		for (final String value : new String[]{a, b}) {
			if (value == null) continue;
			// Empty pieces are dropped and duplicates are kept once, in first-seen order: "a,,b"
			// and "b,c" give "a,b,c".
			for (final String name : value.split(",")) if (!name.isEmpty()) out.add(name);
		}
		final StringBuilder text = new StringBuilder();
		for (final Iterator<String> it = out.iterator(); it.hasNext(); ) {
			text.append(it.next());
			if (it.hasNext()) text.append(',');
		}
		return text.toString();
	}

	public static BundleArray unionNames(final BundleArray a, final BundleArray b) {
		// A LinkedHashSet keeps a's names first, then the new ones from b. Null and empty names
		// are dropped.
		final LinkedHashSet<String> names = new LinkedHashSet<String>();
		for (final BundleArray array : new BundleArray[]{a, b}) {
			if (array == null) continue;
			for (int i = 0; i < array.list.size(); i++) {
				final String name = array.optString(i, null);
				if (name != null && !name.isEmpty()) names.add(name);
			}
		}
		final BundleArray out = new BundleArray();
		for (final String name : names) out.put(name);
		return out;
	}

	// --- cloud archive ---------------------------------------------------
	// a zip holding cloud_format.json and the save files as they are

	/** Newest cloud save format this game reads and writes. */
	public static final int CLOUD_FORMAT = 2;

	public static LinkedHashMap<String, byte[]> readCloudSave(final byte[] data) throws IOException {
		final LinkedHashMap<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		// Null or empty data means no cloud save and yields an empty map rather than an error.
		if (data == null || data.length == 0) return files;
		int versionValue = 1;
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
				if (entry.isDirectory()) continue;
				// Backslash separators are changed to forward slashes, so file keys match
				// regardless of the tool that built the zip.
				final String name = entry.getName().replace('\\', '/');
				final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				final byte[] chunk = new byte[8192];
				for (int n; (n = zip.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
				final byte[] bytes = buffer.toByteArray();
				// The format entry is read for its version and kept out of the returned files. If
				// it is missing or its format is unreadable, format 1 is assumed.
				if (name.equals("cloud_format.json")) {
					final BundleWriter formatDoc = new BundleWriter(new String(bytes, StandardCharsets.UTF_8));
					try {
						versionValue = formatDoc.getInt("format");
					} catch (final Exception notAFormat) {
						versionValue = 1;
					}
				} else {
					files.put(name, bytes);
				}
			}
		} catch (final RuntimeException broken) {
			throw new IOException("broken cloud save", broken);
		}
		// The version is checked only after all entries are read, so the last format entry seen
		// decides.
		if (versionValue > ProgressMerge.CLOUD_FORMAT) throw new ProgressMerge.TooNew(versionValue);
		return files;
	}

	public static byte[] writeCloudSave(final LinkedHashMap<String, byte[]> files) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			// The format entry is written first, and any file of that name in the map is skipped.
			// As a result the archive holds exactly one format entry.
			zip.putNextEntry(new ZipEntry("cloud_format.json"));
			final BundleWriter doc = new BundleWriter();
			doc.putInt(ProgressMerge.CLOUD_FORMAT, "format");
			zip.write(doc.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			for (final Map.Entry<String, byte[]> file : files.entrySet()) {
				if (file.getKey().equals("cloud_format.json")) continue;
				zip.putNextEntry(new ZipEntry(file.getKey()));
				zip.write(file.getValue());
				zip.closeEntry();
			}
		}
		// The zip is closed at the end of the try block, which finishes the archive before its
		// bytes are taken.
		return out.toByteArray();
	}

	/** Thrown when a cloud save has a newer format than this game reads. */
	public static class TooNew extends IOException {
		/**
		 * The message gives both the save's format and CLOUD_FORMAT.
		 */
		public TooNew(final int format) {
			super("cloud save of format " + format + ", this game knows " + ProgressMerge.CLOUD_FORMAT);
		}
	}
}
