package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Charm;

/** Every foe in sight is charmed by the reader for a while. */
public class ScrollOfDominion extends Parchment {

	@Override
	public void activate() {
		affectVisibleMobs(mob -> {
			Charm c = Buff.attachWithAmountScaled(mob, Charm.class, 10f);
			c.charmer = curUser.ensureSerial();
		});
	}
}
