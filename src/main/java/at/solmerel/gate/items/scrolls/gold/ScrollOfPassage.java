/*
 * Teleports the reader to the floor's entrance. When the level gives a negative entrance cell, or
 * the reader already stands on it, a random teleport is used instead.
 */
package at.solmerel.gate.items.scrolls.gold;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.scrolls.ScrollOfTeleportation;
import at.solmerel.gate.items.scrolls.Transit;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Takes its reader back to the floor's entrance. */
public class ScrollOfPassage extends GoldScroll {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		int cell = Run.instance.level.entrance();
		if (cell >= 0 && cell != curUser.pos) {
			Transit.teleportTo(cell, curUser);
			GLog.info(Messages.get(this, "passage"));
		} else {
			ScrollOfTeleportation.teleportChar(curUser);
		}
		finishReading();
	}
}
