/*
 * A run component that saves itself to a bundle and restores from one.
 */
package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

public interface RunPart {
	public void storeInto(Bundle b);
	public void restoreFrom(Bundle b);
}
