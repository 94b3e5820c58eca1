package at.solmerel.gate;

import at.solmerel.gate.persistence.Bundle;

/**
 * Run state that saves into a bundle, as the quests do into a record's stats bundle.
 */
public interface RunPart {
	public void storeInRun(Bundle b);
	public void restoreFromRun(Bundle b);
}
