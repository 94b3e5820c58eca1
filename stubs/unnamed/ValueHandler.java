package unnamed;

import java.io.IOException;

/**
 * Stand-in for Firebase encoders' value encoder (not served here): writes a value through a writer.
 */
public interface ValueHandler {
	void accept(Object value, Object writer) throws IOException;
}
