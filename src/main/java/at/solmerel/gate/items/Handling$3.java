package at.solmerel.gate.items;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.utils.Callback;

class Handling$3 implements Callback {

	public final boolean fromPack;
	public final Item item;
	public final Hero hero;
	public final int slot;
	public final float delay;

	public Handling$3(float delay, int slot, Hero hero, Item item, boolean fromPack) {
		this.fromPack = fromPack;
		this.item = item;
		this.hero = hero;
		this.slot = slot;
		this.delay = delay;
	}

	@Override
	public final void call() {
		Hero hero = this.hero;
		boolean fromPack = this.fromPack;
		Item item = this.item;
		// When not from the pack, the item is first removed from the backpack and the returned
		// instance is consumed. A null return skips consumption, but time is still spent.
		if (!fromPack) {
			item = item.detach(hero.belongings.backpack);
		}
		if (item != null) {
			item.throwAt(this.slot);
		}
		hero.spend(this.delay);
	}

}
