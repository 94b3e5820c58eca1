package at.solmerel.gate.actors.blobs;

import at.solmerel.gate.actors.buffs.Awareness;
import at.solmerel.gate.actors.buffs.Buff;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * Water of awareness: the drinker learns what all it carries is and senses every heap on the floor
 * for a while; items dropped in are identified.
 */
public class WaterOfAwareness extends WellWater {

	@Override
	public boolean drinkBy(Hero hero) {
		for (Item item : hero.belongings.backpack.items) {
			item.identify();
		}
		Item[] worn = {hero.belongings.mainWeapon, hero.belongings.armor, hero.belongings.artifact,
				hero.belongings.accessory, hero.belongings.bracelet, hero.belongings.secondWeapon};
		for (Item item : worn) {
			if (item != null) item.identify();
		}
		Buff.attachScaled(hero, Awareness.class, Awareness::new, 2f);
		GLog.positive(Messages.get(this, "procced"));
		return true;
	}

	@Override
	protected boolean affectHeap(Heap heap) {
		for (Item item : heap.items) {
			item.identify();
		}
		return !heap.items.isEmpty();
	}
}
