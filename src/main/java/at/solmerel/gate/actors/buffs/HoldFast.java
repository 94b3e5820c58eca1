package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.persistence.Bundle;

/**
 * Lasts while the hero stays on the anchor cell; stepping off ends it.
 */
public class HoldFast extends Buff {

	{
		nature = Nature.POSITIVE;
		iconIndex = 54;
	}

	public int anchor = -1;

	@Override
	public boolean act() {
		if (target.pos != anchor) {
			detach();
		} else {
			spendConstant(1f);
		}
		return true;
	}

	@Override
	public void storeInBundle(Bundle bundle) {
		super.storeInBundle(bundle);
		bundle.putAt(anchor, "anchor");
	}

	@Override
	public void restoreFromBundle(Bundle bundle) {
		super.restoreFromBundle(bundle);
		anchor = bundle.getInt("anchor");
	}
}
