/*
 * Keeps entries in a LinkedHashMap, so keys iterate and print in the order they were first put.
 * Writing checks numbers and removes keys put with null. Reading offers get methods that throw
 * BundleTypeException on a missing key or a wrong type, and opt methods that return a fallback
 * instead. The String constructor parses through BundleReader, and toString writes the tree back
 * as compact JSON, recursing into nested nodes.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A keyed tree node written as JSON text. Values are strings, numbers, booleans, BundleWriter and
 * BundleArray. The put methods take the value first and the key second.
 */
public class BundleWriter {

	public final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

	public BundleWriter() {
	}

	/** Parses JSON text; text whose root is not an object throws BundleTypeException. */
	public BundleWriter(String text) {
		Object tree = new BundleReader(text).nextValue();
		if (!(tree instanceof BundleWriter)) {
			throw new BundleTypeException("A JSONObject text must begin with '{'");
		}
		// Entries of the parsed root are copied into this node in their parsed order.
		map.putAll(((BundleWriter) tree).map);
	}

	public static String quote(String text) {
		return JSONObject.quote(text);
	}

	/** Non-finite numbers can't be written as JSON. */
	public static void checkValid(Object value) {
		// Only boxed Double and Float are checked; every other value, null included, passes.
		if (value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN())
				|| value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN())) {
			throw new BundleTypeException("JSON does not allow non-finite numbers.");
		}
	}

	// ---- writing

	/** A null value removes the key. */
	public BundleWriter put(Object value, String key) {
		if (key == null) {
			throw new NullPointerException("Null key.");
		}
		// Putting null removes the key rather than storing it.
		if (value == null) {
			map.remove(key);
		} else {
			checkValid(value);
			map.put(key, value);
		}
		return this;
	}

	public BundleWriter putInt(int value, String key) {
		return put(Integer.valueOf(value), key);
	}

	/**
	 * Unlike put and putInt, this takes the key first.
	 */
	public BundleWriter putBoolean(String key, boolean value) {
		return put(Boolean.valueOf(value), key);
	}

	public Object remove(String key) {
		return map.remove(key);
	}

	// ---- reading

	public boolean has(String key) {
		return map.containsKey(key);
	}

	/** True when the key is missing or holds null. */
	public boolean isNull(String key) {
		Object value = opt(key);
		// A key stored with null, as BundleReader stores a JSON null, counts as null even though
		// has still reports the key.
		return value == null || value == JSONObject.NULL;
	}

	public int length() {
		return map.size();
	}

	public Iterator<String> keys() {
		return map.keySet().iterator();
	}

	public Object opt(String key) {
		// A null key gives null without reaching the map.
		return key == null ? null : map.get(key);
	}

	public Object get(String key) {
		Object value = opt(key);
		if (value == null) {
			throw new BundleTypeException("JSONObject[" + quote(key) + "] not found.");
		}
		return value;
	}

	public boolean getBoolean(String key) {
		Object value = get(key);
		// Accepts a Boolean, or the string "true" or "false" in any case: "False" gives false, and
		// 0 throws.
		if (Boolean.FALSE.equals(value) || "false".equalsIgnoreCase(String.valueOf(value)) && value instanceof String) {
			return false;
		}
		if (Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value)) && value instanceof String) {
			return true;
		}
		throw new BundleTypeException("JSONObject[" + quote(key) + "] is not a Boolean.");
	}

	public double getDouble(String key) {
		Object value = get(key);
		try {
			// Numbers convert directly and a String is parsed, so "2.5" gives 2.5; any other type
			// fails the cast and is reported as not a number.
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble((String) value);
		} catch (Exception e) {
			throw new BundleTypeException("JSONObject[" + quote(key) + "] is not a number.");
		}
	}

	public int getInt(String key) {
		Object value = get(key);
		// Narrowing follows Java: a Long of 4294967297 becomes 1, and "3.9" goes through getDouble
		// and truncates to 3.
		return value instanceof Number ? ((Number) value).intValue() : (int) getDouble(key);
	}

	public long getLong(String key) {
		Object value = get(key);
		return value instanceof Number ? ((Number) value).longValue() : (long) getDouble(key);
	}

	public String getString(String key) {
		Object value = get(key);
		if (value instanceof String) {
			return (String) value;
		}
		throw new BundleTypeException("JSONObject[" + quote(key) + "] not a string.");
	}

	public BundleWriter getObject(String key) {
		Object value = get(key);
		if (value instanceof BundleWriter) {
			return (BundleWriter) value;
		}
		throw new BundleTypeException("JSONObject[" + quote(key) + "] is not a JSONObject.");
	}

	public BundleArray getArray(String key) {
		Object value = get(key);
		if (value instanceof BundleArray) {
			return (BundleArray) value;
		}
		throw new BundleTypeException("JSONObject[" + quote(key) + "] is not a JSONArray.");
	}

	public BundleWriter optObject(String key) {
		Object value = opt(key);
		return value instanceof BundleWriter ? (BundleWriter) value : null;
	}

	public BundleArray optArray(String key) {
		Object value = opt(key);
		return value instanceof BundleArray ? (BundleArray) value : null;
	}

	public String optString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String fallback) {
		Object value = opt(key);
		return value == null ? fallback : value.toString();
	}

	public int optInt(String key) {
		return optInt(key, 0);
	}

	public int optInt(String key, int fallback) {
		try {
			// Any failure, whether a missing key, a wrong type or unparsable text, gives the
			// fallback; optInt(key) uses 0.
			return getInt(key);
		} catch (Exception e) {
			return fallback;
		}
	}

	public long optLong(String key) {
		return optLong(key, 0L);
	}

	public long optLong(String key, long fallback) {
		try {
			return getLong(key);
		} catch (Exception e) {
			return fallback;
		}
	}

	public boolean optBoolean(String key) {
		return optBoolean(key, false);
	}

	public boolean optBoolean(String key, boolean fallback) {
		try {
			return getBoolean(key);
		} catch (Exception e) {
			return fallback;
		}
	}

	// ---- text

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (java.util.Map.Entry<String, Object> e : map.entrySet()) {
			// The builder already holds '{', so a length above 1 means an entry has been written
			// and a comma is needed.
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(quote(e.getKey())).append(':');
			writeValue(sb, e.getValue());
		}
		return sb.append('}').toString();
	}

	static void writeValue(StringBuilder sb, Object value) {
		if (value == null || value == JSONObject.NULL) {
			sb.append("null");
		} else if (value instanceof Number) {
			try {
				// org.json writes whole doubles without a fraction, so 2.0 is written as 2; it
				// rejects non-finite numbers, which are rethrown here as BundleTypeException.
				sb.append(JSONObject.numberToString((Number) value));
			} catch (JSONException e) {
				throw new BundleTypeException(e.getMessage(), e);
			}
		} else if (value instanceof Boolean || value instanceof BundleWriter || value instanceof BundleArray) {
			// Booleans and nested nodes print through their own toString, which recurses into the
			// subtree without quotes.
			sb.append(value);
		} else {
			// Anything else, such as a Character, is quoted and escaped as a JSON string.
			sb.append(quote(value.toString()));
		}
	}
}
