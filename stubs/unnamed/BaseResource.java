package unnamed;

import java.io.IOException;

/**
 * Stand-in for Firebase encoders' object encoder (not served here): writes an object's fields to
 * an output (a MetricsWriter).
 */
public interface BaseResource {
	void encode(Object value, Object output) throws IOException;
}
