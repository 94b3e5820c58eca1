package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Terror;

/** Every foe in sight flees from the reader for a while. */
public class ScrollOfTerror extends Parchment {

	@Override
	public void activate() {
		affectVisibleMobs(mob -> {
			Terror t = Buff.attachWithAmountScaled(mob, Terror.class, 20f);
			t.scary = curUser.ensureSerial();
		});
	}
}
