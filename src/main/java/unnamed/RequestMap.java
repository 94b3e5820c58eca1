package unnamed;

import java.util.HashMap;

/** The connections, listeners or futures of the HTTP requests under way, by request. */
public final class RequestMap extends HashMap<Object, Object> {
}
