/*
 * Holds values in insertion order and reads them back by index. get and the typed getters throw
 * BundleTypeException when an index is out of range, holds null or has another type; the opt
 * methods return null or a fallback instead. Parsing goes through BundleReader and writing through
 * BundleWriter.writeValue, so nested nodes print as JSON text.
 */
package unnamed;

import java.util.ArrayList;

/**
 * An ordered tree node written as JSON text; the companion of BundleWriter.
 */
public class BundleArray {

	public final ArrayList<Object> list = new ArrayList<>();

	public BundleArray() {
	}

	/**
	 * Each value goes through put, so a non-finite Double or Float throws part way through.
	 */
	public BundleArray(java.util.Collection<?> values) {
		for (Object value : values) {
			put(value);
		}
	}

	/** Parses JSON text; text whose root is not an array throws BundleTypeException. */
	public BundleArray(String text) {
		Object tree = new BundleReader(text).nextValue();
		if (!(tree instanceof BundleArray)) {
			throw new BundleTypeException("A JSONArray text must start with '['");
		}
		// The parsed root's elements are copied into this node, and the temporary root is dropped.
		list.addAll(((BundleArray) tree).list);
	}

	public BundleArray put(Object value) {
		// null passes the check and is stored, but get and the typed getters then treat it as not
		// found.
		BundleWriter.checkValid(value);
		list.add(value);
		return this;
	}

	public BundleArray putInt(int value) {
		return put(Integer.valueOf(value));
	}

	public int length() {
		return list.size();
	}

	public Object remove(int index) {
		// An out-of-range index gives null instead of throwing, as opt does.
		return index >= 0 && index < list.size() ? list.remove(index) : null;
	}

	public Object opt(int index) {
		return index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public Object get(int index) {
		Object value = opt(index);
		if (value == null) {
			throw new BundleTypeException("JSONArray[" + index + "] not found.");
		}
		return value;
	}

	public boolean getBoolean(int index) {
		Object value = get(index);
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		// Strings "true" and "false" in any case count as booleans: "TRUE" gives true, and "yes"
		// throws.
		if (value instanceof String && ("true".equalsIgnoreCase((String) value) || "false".equalsIgnoreCase((String) value))) {
			return "true".equalsIgnoreCase((String) value);
		}
		throw new BundleTypeException("JSONArray[" + index + "] is not a boolean.");
	}

	public double getDouble(int index) {
		Object value = get(index);
		try {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble((String) value);
		} catch (Exception e) {
			throw new BundleTypeException("JSONArray[" + index + "] is not a number.");
		}
	}

	public int getInt(int index) {
		Object value = get(index);
		// Numbers narrow as Java does; a numeric string is parsed as a double and truncated, so
		// "3.7" gives 3.
		return value instanceof Number ? ((Number) value).intValue() : (int) getDouble(index);
	}

	public long getLong(int index) {
		Object value = get(index);
		return value instanceof Number ? ((Number) value).longValue() : (long) getDouble(index);
	}

	public String getString(int index) {
		Object value = get(index);
		if (value instanceof String) {
			return (String) value;
		}
		throw new BundleTypeException("JSONArray[" + index + "] not a string.");
	}

	public BundleWriter getObject(int index) {
		Object value = get(index);
		if (value instanceof BundleWriter) {
			return (BundleWriter) value;
		}
		throw new BundleTypeException("JSONArray[" + index + "] is not a JSONObject.");
	}

	public BundleArray getArray(int index) {
		Object value = get(index);
		if (value instanceof BundleArray) {
			return (BundleArray) value;
		}
		throw new BundleTypeException("JSONArray[" + index + "] is not a JSONArray.");
	}

	public BundleWriter optObject(int index) {
		Object value = opt(index);
		return value instanceof BundleWriter ? (BundleWriter) value : null;
	}

	public BundleArray optArray(int index) {
		Object value = opt(index);
		return value instanceof BundleArray ? (BundleArray) value : null;
	}

	public String optString(int index) {
		return optString(index, "");
	}

	public String optString(int index, String fallback) {
		Object value = opt(index);
		// Any value is turned into text, so a nested node gives its JSON and 5 gives "5".
		return value == null ? fallback : value.toString();
	}

	public int optInt(int index, int fallback) {
		try {
			return getInt(index);
		} catch (Exception e) {
			// Any failure, such as a missing index or a value that is not a number, returns the
			// fallback.
			return fallback;
		}
	}

	@Override
	public String toString() {
		// Elements are separated by commas with no spaces; an empty node gives [].
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			BundleWriter.writeValue(sb, list.get(i));
		}
		return sb.append(']').toString();
	}
}
