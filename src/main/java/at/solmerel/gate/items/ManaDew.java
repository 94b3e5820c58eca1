package at.solmerel.gate.items;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/**
 * A drop of mana dew: walking over it restores a little mana, or it is picked up when the hero's
 * mana is full.
 */
public class ManaDew extends Item {

	{
		image = 100;
		stackable = true;
	}

	/** Soaks the dew up when the hero walks next to it; false when there is no mana to fill. */
	public final boolean tryAbsorb(int cell, Hero hero) {
		if (hero.mana >= hero.maxMana) {
			return false;
		}
		int gain = Math.min(hero.maxMana - hero.mana, quantity);
		hero.mana += gain;
		if (hero.sprite != null) {
			hero.sprite.showStatus(0x3399FF, Integer.toString(gain), -1);
		}
		Sample.INSTANCE.playDefault(Assets.Sounds.dropletSound);
		GLog.info(Messages.get(this, "absorbed", gain));
		return true;
	}

	@Override
	public boolean doPickUp(int cell, Hero hero) {
		if (tryAbsorb(cell, hero)) {
			hero.spendAndNext(1f);
			return true;
		}
		return super.doPickUp(cell, hero);
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public boolean isIdentified() {
		return true;
	}
}
