package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for Firebase encoders' protocol buffer encoder (not served here): writes objects in the
 * protocol buffer encoding: each field's tag (its WindowMetricsKey property) and wire type, then
 * its value; numbers and booleans as varints, text and nested objects with their length first.
 * Nested objects go through the encoder of their class.
 */
public final class EncoderContext implements MetricsWriter {
	public final OutputStream out;
	public final Map objectEncoders;
	public final Map valueEncoders;
	public final BaseResource fallbackEncoder;

	public EncoderContext(OutputStream out, Map objectEncoders, Map valueEncoders, BaseResource fallbackEncoder) {
		this.out = out;
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
	}

	public static int tagOf(FieldDescriptor field) {
		Object tag = field.getProperty(WindowMetricsKey.class);
		if (tag == null) {
			throw new EncodingException("Field has no @Protobuf config");
		}
		return ((WindowMetricsKey) tag).tag();
	}

	public void writeVarint(long value) throws IOException {
		while ((value & ~0x7FL) != 0) {
			out.write((int) ((value & 0x7F) | 0x80));
			value >>>= 7;
		}
		out.write((int) value);
	}

	@Override
	public MetricsWriter write(FieldDescriptor field, Object value) throws IOException {
		if (value == null) {
			return this;
		}
		if (value instanceof Collection) {
			for (Object element : (Collection) value) {
				write(field, element);
			}
			return this;
		}
		int tag = tagOf(field);
		// Booleans and integers always go out as plain varints, and zero or empty values are still
		// written; the Firebase encoder honours a field's zigzag or fixed encoding and skips those
		// defaults.
		if (value instanceof Boolean) {
			writeVarint((long) tag << 3);
			writeVarint(((Boolean) value) ? 1 : 0);
		} else if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
			writeVarint((long) tag << 3);
			writeVarint(((Number) value).longValue());
		} else if (value instanceof CharSequence) {
			byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
			writeVarint(((long) tag << 3) | 2);
			writeVarint(bytes.length);
			out.write(bytes);
		} else if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			writeVarint(((long) tag << 3) | 2);
			writeVarint(bytes.length);
			out.write(bytes);
		} else {
			// valueEncoders is never read here; the Firebase encoder tries it before the fallback.
			BaseResource encoder = (BaseResource) objectEncoders.get(value.getClass());
			if (encoder == null) {
				encoder = fallbackEncoder;
			}
			if (encoder == null) {
				throw new EncodingException("No encoder for " + value.getClass());
			}
			ByteArrayOutputStream nested = new ByteArrayOutputStream();
			encoder.encode(value, new EncoderContext(nested, objectEncoders, valueEncoders, fallbackEncoder));
			byte[] bytes = nested.toByteArray();
			writeVarint(((long) tag << 3) | 2);
			writeVarint(bytes.length);
			out.write(bytes);
		}
		return this;
	}
}
