package unnamed;

import java.io.IOException;

/** Where an encoder writes an object's fields. */
public interface MetricsWriter {
	MetricsWriter write(FieldDescriptor field, Object value) throws IOException;
}
