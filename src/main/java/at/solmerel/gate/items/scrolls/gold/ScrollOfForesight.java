package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Foresight;

/** Lets its reader sense the secrets around it for a long while. */
public class ScrollOfForesight extends GoldScroll {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		Buff.attachWithAmountScaled(curUser, Foresight.class, 250f);
		finishReading();
	}
}
