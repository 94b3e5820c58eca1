package unnamed;

import java.util.List;

/**
 * Stand-in for the Firebase transport's log source metrics (not served here): metrics of one log
 * source: a its name, b the counts of its events that were dropped.
 */
public final class ad {
	public final String a;
	public final List b;

	public ad(String a, List b) {
		this.a = a;
		this.b = b;
	}
}
