/*
 * Uses up one scroll, identifies it, and makes the reader invisible through an Invisibility buff
 * whose base amount of 20 goes to attachWithAmountScaled.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Invisibility;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Wraps the reader in shadows: invisible for a while. */
public class ScrollOfShadowVeil extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		Buff.attachWithAmountScaled(curUser, Invisibility.class, 20f);
		GLog.info(Messages.get(this, "veiled"));
		finishReading();
	}
}
