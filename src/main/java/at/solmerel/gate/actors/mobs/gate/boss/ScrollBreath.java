/*
 * A breath variant that, on hitting the hero, takes a randomly chosen parchment out of the
 * backpack. It then refreshes the quickslot, logs the loss and shows a spark burst on the hero's
 * cell. A hero carrying LostInventory is left alone, and any other char is unaffected.
 */
package at.solmerel.gate.actors.mobs.gate.boss;

import at.solmerel.gate.actors.Char;
import at.solmerel.gate.actors.buffs.LostInventory;
import at.solmerel.gate.actors.hero.Belongings;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.effects.CellEmitter;
import at.solmerel.gate.effects.particles.Emitter;
import at.solmerel.gate.effects.particles.Particles;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.scrolls.Parchment;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.utils.Random;

import java.util.ArrayList;

final class ScrollBreath extends ElderBreath {

	public ScrollBreath() {}

	@Override
	public final Emitter.Factory particleFactory() {
		return Particles.coolSpark;
	}

	@Override
	public final void onCharHit(GateBoss boss, Char ch) {
		// Take one random scroll out of the hero's backpack.
		if (ch instanceof Hero) {
			Hero hero = (Hero) ch;
			if (!hero.hasBuff(LostInventory.class)) {
				Belongings b = hero.belongings;
				ArrayList<Item> scrolls = new ArrayList<>();
				for (Item i : b.backpack.items) {
					// Unique parchments and empty stacks never qualify, so a backpack with no
					// other parchment makes the hit do nothing.
					if (i instanceof Parchment && !i.unique && i.quantity > 0) {
						scrolls.add(i);
					}
				}
				if (!scrolls.isEmpty()) {
					Item burned = Random.pickRandom(scrolls)
							.detach(b.backpack);
					// If detach yields null, no quickslot refresh, message or burst follows.
					if (burned != null) {
						Item.updateQuickslot();
						GLog.warning(Messages.get(GateBoss.class,
								"breath_ruins_scroll", burned.name()));
						// The burst needs a sprite that is on stage, but the log message is
						// written either way.
						if (hero.sprite != null && hero.sprite.parent != null) {
							CellEmitter.emitCell(hero.pos).burst(
									Particles.warmSpark, 4);
						}
					}
				}
			}
		}
	}

	@Override
	public final String breathStyle() {
		return "ruins";
	}
}
