package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Keeps a cell and its surroundings revealed to the hero while it lasts (Reckon.sensedCells).
 */
public class RevealedArea extends TimedBuff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 53;
	}

	public int pos = -1;

	@Override
	public void onDetach() {
		Buff.refreshStatus(target);
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(pos, "pos");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		pos = bundle.getInt("pos");
	}
}
