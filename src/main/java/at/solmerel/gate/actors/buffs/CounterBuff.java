/*
 * A plain buff that holds a float tally for other code to read and change, saved and restored
 * under the "tally" key.
 */
package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

public class CounterBuff extends Buff {

	public float tally = 0f;

	@Override
	public final void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putFloat( "tally", tally );
	}

	@Override
	public final void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		tally = bundle.getFloat( "tally" );
	}
}
