package at.solmerel.gate.items;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.utils.Callback;

class Handling$4 implements Callback {

	public final float heal;
	public final int slot;
	public final Hero hero;
	public final Item item;
	public final boolean fromPack;

	public Handling$4(float heal, int slot, Hero hero, Item item, boolean fromPack) {
		this.fromPack = fromPack;
		this.item = item;
		this.hero = hero;
		this.heal = heal;
		this.slot = slot;
	}

	@Override
	public final void call() {
		Hero hero = this.hero;
		boolean fromPack = this.fromPack;
		Item item = this.item;
		// Removal happens before the delay and consumption. clearCurrent runs even when removal
		// returned null.
		if (!fromPack) {
			item = item.detach(hero.belongings.backpack);
		}
		hero.spend(this.heal);
		if (item != null) {
			item.throwAt(this.slot);
		}
		hero.next();
	}

}
