package unnamed;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads JSON text into BundleWriter and BundleArray trees.
 */
public final class BundleReader {

	public final JSONTokener tokener;

	public BundleReader(String text) {
		this.tokener = new JSONTokener(text);
	}

	/** The next value: a tree node, a string, a number, a boolean or null. */
	public Object nextValue() {
		try {
			return convert(tokener.nextValue());
		} catch (JSONException e) {
			throw new BundleTypeException(e.getMessage(), e);
		}
	}

	/** The next character that is not white space, or 0 at the end. */
	public char nextClean() {
		try {
			return tokener.nextClean();
		} catch (JSONException e) {
			throw new BundleTypeException(e.getMessage(), e);
		}
	}

	/** Steps back one character, so the next read gives it again. */
	public void back() {
		tokener.back();
	}

	public BundleTypeException syntaxError(String message) {
		return new BundleTypeException(message + tokener);
	}

	static Object convert(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject object = (JSONObject) value;
			BundleWriter node = new BundleWriter();
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				node.map.put(key, convert(object.get(key)));
			}
			return node;
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			BundleArray node = new BundleArray();
			for (int i = 0; i < array.length(); i++) {
				node.list.add(convert(array.get(i)));
			}
			return node;
		}
		return value == JSONObject.NULL ? null : value;
	}
}
