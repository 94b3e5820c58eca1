package at.solmerel.gate.items.stones;

import at.solmerel.gate.Assets;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.audio.Sample;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.windows.WndBag;

import java.util.ArrayList;

/**
 * A stone used on an item of the hero's choice rather than thrown.
 */
public abstract class InventoryStone extends CastStone {

	public static final String AC_USE = "USE";

	{
		defaultAction = AC_USE;
	}

	/** Whether the stone can be used on the item. */
	public abstract boolean isTargetable(Item item);

	public abstract void applyToItem(Item item);

	/** The stone's strength, shown in its texts. */
	public int getTier() {
		return 1;
	}

	@Override
	public ArrayList<String> actions(Hero hero) {
		ArrayList<String> actions = super.actions(hero);
		actions.add(AC_USE);
		return actions;
	}

	@Override
	public void execute(Hero hero, String action) {
		super.execute(hero, action);
		if (AC_USE.equals(action)) {
			curItem = detach(hero.belongings.backpack);
			GameScene.selectItem(picker);
		}
	}

	/** Thrown, the stone has nothing to act on and simply lies where it lands. */
	@Override
	public void activate(int cell) {
		at.solmerel.gate.Run.instance.level.drop(cell, this);
	}

	/** The hero uses the stone: a turn passes with its sound. */
	public final void useAnimation() {
		curUser.spend(1f);
		curUser.sprite.operate(curUser.pos);
		Sample.INSTANCE.playDefault(Assets.Sounds.readSound);
	}

	public static final WndBag.ItemPicker picker = new WndBag.ItemPicker() {
		@Override
		public boolean accepts(Item item) {
			return curItem instanceof InventoryStone && ((InventoryStone) curItem).isTargetable(item);
		}

		@Override
		public void select(Item item) {
			if (!(curItem instanceof InventoryStone)) return;
			InventoryStone stone = (InventoryStone) curItem;
			if (item == null) {
				// not used: the stone goes back into the pack
				stone.collect(curUser.belongings.backpack);
				return;
			}
			stone.applyToItem(item);
		}

		@Override
		public String getPrompt() {
			return Messages.get(InventoryStone.class, "inv_title");
		}
	};
}
