package unnamed;

import java.util.HashMap;

/**
 * Stand-in for Play Core's install error codes (not served here): the names (a) and documentation
 * anchors (b) of the store's install error codes, by code. The store library's table is not in
 * this program, so both are empty and an install error's message carries its code only.
 */
public final class op {
	public static final HashMap a = new HashMap();
	public static final HashMap b = new HashMap();

	private op() {}
}
