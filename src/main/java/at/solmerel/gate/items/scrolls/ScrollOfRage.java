package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Amok;

/** Every foe in sight falls into a rage and turns on whatever is near it. */
public class ScrollOfRage extends Parchment {

	@Override
	public void activate() {
		affectVisibleMobs(mob -> Buff.attachWithAmountScaled(mob, Amok.class, 5f));
	}
}
