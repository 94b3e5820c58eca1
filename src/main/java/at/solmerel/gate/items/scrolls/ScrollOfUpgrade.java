package at.solmerel.gate.items.scrolls;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.GLog;

/** Raises the level of an item of the reader's choice by one. */
public class ScrollOfUpgrade extends InventoryScroll {

	/** Set once the scroll has been used up by the upgrade window, so it isn't taken twice. */
	public boolean consumed = false;

	/** The choice made in the upgrade window. */
	public final void applyUpgrade(Item choice) {
		applyScroll(choice);
	}

	@Override
	public boolean canApply(Item item) {
		return item.isUpgradable();
	}

	@Override
	public void applyScroll(Item item) {
		upgradeItem(item);
		if (curUser != null) {
			showUpgradeEffect(curUser);
		}
		GLog.positive(Messages.get(ScrollOfUpgrade.class, "looks_better", item.name()));
	}

	/** One level up; the item comes back so a caller may keep working on it. */
	public static Item upgradeItem(Item item) {
		Item upgraded = item.upgrade();
		Item.updateQuickslot();
		return upgraded;
	}

	public static void showUpgradeEffect(Hero hero) {
		if (hero.sprite != null) {
			hero.sprite.emitter().burst(at.solmerel.gate.effects.particles.Particles.sparkleGold, 12);
		}
		Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
	}
}
