/*
 * Static helpers shared by item code: refreshing the hero sprite, wrapping a Consumer as a cell
 * selector, starting a return trip through InterlevelScene, a common listener that forwards a
 * picked cell to Item.curItem, and two callbacks that finish a throw.
 */
package at.solmerel.gate.items;

import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.app.Game;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.CellSelector;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.InterlevelScene;
import at.solmerel.gate.utils.Callback;

import java.util.function.Consumer;

public final class Handling {

	private Handling() {
	}

	public static void refreshView(Hero hero) {
		hero.sprite.refresh(hero.pos);
	}

	public static void selectCell(final String prompt, final Consumer onSelected) {
		GameScene.selectTarget(new CellSelector.Listener() {
			@Override
			public final void onSelect(Integer cell) {
				// The cell is forwarded as given, null included, so the consumer must handle a
				// cancelled selection.
				onSelected.accept(cell);
			}

			@Override
			public final String prompt() {
				return prompt;
			}
		});
	}

	public static void returnToLevel(final int depth, final int branch, final int level) {
		// These statics are set before requestScene is called, and the third argument is stored as
		// returnPos.
		InterlevelScene.trip = InterlevelScene.Trip.RETURN;
		InterlevelScene.returnDepth = depth;
		InterlevelScene.returnBranch = branch;
		InterlevelScene.returnPos = level;
		Game.requestScene(InterlevelScene.class, null);
	}

	public static final CellSelector.Listener promptListener = new CellSelector.Listener() {
		@Override
		public final void onSelect(Integer cell) {
			// A null cell means no target was chosen. Otherwise Item.curItem and
			// Item.curUser must already be set.
			if (cell != null) {
				Item.curItem.onTarget(cell.intValue(), Item.curUser);
			}
		}

		@Override
		public final String prompt() {
			return Messages.format(Item.class, "prompt");
		}
	};

	/**
	 * Callback that finishes a throw: throwAt on the slot, then spendAndNext with the stored
	 * delay.
	 */
	static class ThrowLanding implements Callback {

		public final boolean fromPack;
		public final Item item;
		public final Hero hero;
		public final int slot;
		public final float delay;

		public ThrowLanding(float delay, int slot, Hero hero, Item item, boolean fromPack) {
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
			// When fromPack is false, the thrown item is whatever detach takes from the backpack;
			// a null result skips the throw, but the delay is still spent.
			if (!fromPack) {
				item = item.detach(hero.belongings.backpack);
			}
			if (item != null) {
				item.throwAt(this.slot);
			}
			hero.spendAndNext(this.delay);
		}

	}

	/**
	 * Same as ThrowLanding, except that time is spent before throwAt and next() runs after it, so
	 * the throw happens between the two.
	 */
	static class ThrowLandingThenNext implements Callback {

		public final float delay;
		public final int slot;
		public final Hero hero;
		public final Item item;
		public final boolean fromPack;

		public ThrowLandingThenNext(float delay, int slot, Hero hero, Item item, boolean fromPack) {
			this.fromPack = fromPack;
			this.item = item;
			this.hero = hero;
			this.delay = delay;
			this.slot = slot;
		}

		@Override
		public final void call() {
			Hero hero = this.hero;
			boolean fromPack = this.fromPack;
			Item item = this.item;
			if (!fromPack) {
				item = item.detach(hero.belongings.backpack);
			}
			hero.spend(this.delay);
			if (item != null) {
				item.throwAt(this.slot);
			}
			hero.next();
		}

	}
}
