package unnamed;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for Firebase encoders' JSON value writer (not served here): writes an object as JSON:
 * numbers, booleans, text and collections directly; other objects as a JSON object whose fields
 * their encoder writes (this writer is their MetricsWriter).
 */
public final class JsonValueWriter implements MetricsWriter {
	public final Writer out;
	public final JsonWriter json;
	public final Map objectEncoders;
	public final Map valueEncoders;
	public final BaseResource fallbackEncoder;
	public final boolean ignoreNullValues;

	public JsonValueWriter(Writer out, Map objectEncoders, Map valueEncoders, BaseResource fallbackEncoder, boolean ignoreNullValues) {
		this.out = out;
		this.json = new JsonWriter(out);
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
		this.ignoreNullValues = ignoreNullValues;
	}

	public JsonValueWriter add(Object value) throws IOException, JsonEncodeException {
		if (value == null) {
			json.nullValue();
		} else if (value instanceof Number) {
			json.value((Number) value);
		} else if (value instanceof Boolean) {
			json.value((Boolean) value);
		} else if (value instanceof CharSequence) {
			json.value(value.toString());
		} else if (value instanceof Collection) {
			json.beginArray();
			for (Object element : (Collection) value) {
				add(element);
			}
			json.endArray();
		} else {
			// In this stub, valueEncoders is never consulted and a Map goes to the object encoders
			// like any other object. The Firebase JSON encoder also tries the value encoders, and
			// it writes a map as a JSON object.
			BaseResource encoder = (BaseResource) objectEncoders.get(value.getClass());
			if (encoder == null) {
				encoder = fallbackEncoder;
			}
			if (encoder == null) {
				throw new JsonEncodeException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
			}
			json.beginObject();
			encoder.encode(value, this);
			json.endObject();
		}
		return this;
	}

	@Override
	public MetricsWriter write(FieldDescriptor field, Object value) throws IOException {
		if (value == null && ignoreNullValues) {
			return this;
		}
		json.name(field.name);
		try {
			add(value);
		} catch (JsonEncodeException e) {
			throw new IOException(e);
		}
		return this;
	}

	public void finish() throws IOException {
		json.flush();
	}
}
