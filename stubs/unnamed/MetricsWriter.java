package unnamed;

import java.io.IOException;

/**
 * Stand-in for Firebase encoders' encoder context (not served here): where an encoder writes an
 * object's fields.
 */
public interface MetricsWriter {
	MetricsWriter write(FieldDescriptor field, Object value) throws IOException;
}
