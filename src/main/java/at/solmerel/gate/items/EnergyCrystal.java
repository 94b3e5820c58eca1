/*
 * Stackable pickup that never enters the pack: picking it up adds its quantity to
 * Run.instance.energy, shows the amount over the hero, plays the item sound and spends one unit of
 * hero time.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.utils.Random;

public class EnergyCrystal extends Item {

	public EnergyCrystal() {
		this.stackable = true;
		this.image = 21;
		this.identified = true;
		this.quantity = 1;
	}

	@Override
	public final Item randomizeQuantity() {
		this.quantity = Random.nextIntRange(4, 6);
		return this;
	}

	@Override
	public final boolean doPickUp(int pos, Hero hero) {
		Run instance = Run.instance;
		instance.energy = instance.energy + this.quantity;
		hero.sprite.showStatus(4508927, Integer.toString(this.quantity), 24);
		Sample.INSTANCE.playDefault(Assets.Sounds.itemSound);
		hero.spendAndNext(1.0F);
		return true;
	}

}
