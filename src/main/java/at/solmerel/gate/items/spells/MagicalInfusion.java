/*
 * Opens a picker for upgradable items. On a choice it uses up one infusion, raises the item a
 * level through the upgrade scroll's helper, lifts a curse the item already had, plays the upgrade
 * effect and spends a turn.
 */
package at.solmerel.gate.items.spells;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.Recipe;
import at.solmerel.gate.items.scrolls.ScrollOfUpgrade;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.utils.GLog;
import at.solmerel.gate.windows.WndBag;

/**
 * Raises an item of the caster's choice by one level, like a scroll of upgrade, but keeps its
 * imbue and lifts its curse.
 */
public class MagicalInfusion extends Spell {

	{
		image = 479;
	}

	@Override
	protected void onCast(Hero hero) {
		// The picker callback reads curUser later, so the caster is stored before the window
		// opens.
		curUser = hero;
		curItem = this;
		applyInfusion();
	}

	/** Asks for the item to infuse. */
	public final void applyInfusion() {
		GameScene.selectItem(new WndBag.ItemPicker() {
			@Override
			public boolean accepts(Item item) {
				return item.isUpgradable();
			}

			@Override
			public void select(Item item) {
				if (item == null) return;
				consume(curUser);
				// Read before the upgrade so the check sees the item as it was chosen. Only items
				// that were cursed then have the flag cleared afterwards.
				boolean wasCursed = item.cursed;
				ScrollOfUpgrade.upgradeItem(item);
				if (wasCursed) item.cursed = false;
				ScrollOfUpgrade.showUpgradeEffect(curUser);
				GLog.positive(Messages.get(MagicalInfusion.class, "infuse"));
				curUser.spendAndNext(1f);
			}

			@Override
			public String getPrompt() {
				return Messages.get(MagicalInfusion.class, "inv_title");
			}
		});
	}

	@Override
	public int price() {
		return 60 * quantity;
	}

	public static class MagicalInfusionRecipe extends Recipe.SimpleRecipe {
		{
			ingredients = new Class[]{ScrollOfUpgrade.class, ArcaneCatalyst.class};
			amounts = new int[]{1, 1};
			quantity = 4;
			result = MagicalInfusion.class;
			resultQuantity = 1;
		}
	}
}
