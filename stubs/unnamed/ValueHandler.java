package unnamed;

import java.io.IOException;

/**
 * Stand-in for Firebase encoders' value encoder (not served here): writes value a through writer
 * p.
 */
public interface ValueHandler {
	void accept(Object a, Object p) throws IOException;
}
