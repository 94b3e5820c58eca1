package unnamed;

import java.util.HashMap;

/**
 * Stand-in for Play Core's install error codes (not served here): the names (NAMES) and
 * documentation anchors (ANCHORS) of the store's install error codes, by code. The store library's
 * table is not in this program, so both are empty and an install error's message carries its code
 * only.
 */
public final class InstallErrorCodes {
	public static final HashMap NAMES = new HashMap();
	public static final HashMap ANCHORS = new HashMap();

	private InstallErrorCodes() {}
}
