/*
 * Heals, cures and fully feeds the drinking hero, and uncurses items dropped in; what affectHeap
 * returns decides whether WellWater.absorbs takes the heap.
 */
package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.potions.PotionOfHealing;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * Healing water: the drinker is healed in full, cured and fed; items dropped in lose their curse.
 */
public class WaterOfHealth extends WellWater {

	@Override
	public boolean drinkBy(Hero hero) {
		PotionOfHealing.cure(hero);
		hero.hp = hero.maxHp;
		Hunger hunger = Buff.getOrAttach(hero, Hunger.class, Hunger::new);
		// Taking off STARVING, the largest level, always clamps hunger to 0; from 450, 450 - 450 =
		// 0.
		hunger.satisfy(Hunger.STARVING);
		if (hero.sprite != null) {
			hero.sprite.showStatus(0x00FF00, Messages.get(this, "healed"), -1);
		}
		GLog.positive(Messages.get(this, "procced"));
		return true;
	}

	@Override
	protected boolean affectHeap(Heap heap) {
		boolean any = false;
		for (Item item : heap.items) {
			if (item.cursed) {
				item.cursed = false;
				// Marks the curse state as known, so the item shows as uncursed.
				item.cursedKnown = true;
				any = true;
			}
		}
		// False when nothing was cursed, so the heap is not taken.
		return any;
	}
}
