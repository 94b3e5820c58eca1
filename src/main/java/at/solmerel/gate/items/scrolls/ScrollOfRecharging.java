/*
 * Refills every wand in the reader's belongings that is below its maximum and clears its partial
 * charge, then shows the sparks and logs whether any wand was filled.
 */
package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.wands.Wand;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Fills every wand the reader carries. */
public class ScrollOfRecharging extends Parchment {

	@Override
	public void activate() {
		detach(curUser);
		identify(true);
		int count = 0;
		for (Item item : curUser.belongings) {
			if (item instanceof Wand) {
				Wand w = (Wand) item;
				if (w.charges < w.maxCharges) {
					w.charges = w.maxCharges;
					w.partialCharge = 0;
					// Only wands that were short are counted. A wand at 1 of 3 charges goes to 3
					// and counts, one already at 3 is skipped, and a count of zero logs "nothing".
					count++;
				}
			}
		}
		Item.updateQuickslot();
		recharge(curUser);
		GLog.info(Messages.get(this, count > 0 ? "surge" : "nothing"));
		finishReading();
	}

	/** The sparks of magic flowing into the hero's things. */
	public static void recharge(Hero hero) {
		if (hero.sprite != null) {
			hero.sprite.centerEmitter().burst(Particles.twinkleMedium, 8);
		}
		Sample.INSTANCE.playDefault(Assets.Sounds.powerChargeSound);
	}
}
