package unnamed;

import java.io.IOException;

/** Writes an object's fields to an output (a MetricsWriter). */
public interface BaseResource {
	void encode(Object value, Object output) throws IOException;
}
