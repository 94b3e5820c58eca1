package unnamed;

import at.solmerel.gate.persistence.Bundle;

/**
 * Saves values into, or loads them from, a bundle under keys of its own.
 */
public interface BundleCallback {
	void accept(Bundle bundle);
}
