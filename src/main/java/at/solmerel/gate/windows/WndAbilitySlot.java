package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;

/** The picker for what a quick slot holds: an item of the hero's bags with an action to use. */
public final class WndAbilitySlot {

	private WndAbilitySlot() {}

	public static void show(final int slot) {
		GameScene.selectItem(new WndBag.ItemPicker() {
			@Override
			public void select(Item item) {
				if (item == null) return;
				Run.instance.quickSlot.setItem(slot, item);
				GameScene.refreshQuickSlots();
			}

			@Override
			public boolean accepts(Item item) {
				return item.defaultAction() != null;
			}

			@Override
			public String getPrompt() {
				return Messages.get(WndAbilitySlot.class, "prompt");
			}
		});
	}
}
