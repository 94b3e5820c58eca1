/*
 * Uses up the scroll and grants the reader an artifact recharge of 30. It borrows the recharging
 * scroll's sparks and sound without touching any wand.
 */
package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.actors.buffs.ArtifactRecharge;
import at.solmerel.gate.items.scrolls.ScrollOfRecharging;

/** Charges the reader's artifacts for a long while. */
public class ScrollOfMysticalEnergy extends GoldScroll {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		ArtifactRecharge.grant(30f, curUser);
		ScrollOfRecharging.recharge(curUser);
		finishReading();
	}
}
