package unnamed;

import java.io.IOException;

/** Writes value a through writer p. */
public interface ValueHandler {
	void accept(Object a, Object p) throws IOException;
}
