package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.sprites.ItemSprite;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;

import unnamed.ActionTask;

/**
 * Enchanting with energy: without an item it offers to choose one from the bags; with one it
 * shows the item, the energy it costs and a button that spends it and raises the item a level.
 */
public class WndEnchant extends Dialog {

	public static final int WIDTH = 120;

	public final Item item;

	public static boolean canEnchant(Item item) {
		return item != null && item.isUpgradable() && item.isIdentified();
	}

	public static int enchantCost(Item item) {
		return 5 * (Math.max(0, item.level()) + 1);
	}

	/** Asks for the item to enchant, then opens the window on it. */
	public static WndBag picker() {
		return WndBag.windowFor(new WndBag.ItemPicker() {
			@Override
			public void select(Item chosen) {
				if (chosen != null) new ActionTask(24, chosen).run();
			}

			@Override
			public boolean accepts(Item candidate) {
				return canEnchant(candidate);
			}

			@Override
			public String getPrompt() {
				return Messages.get(WndEnchant.class, "prompt");
			}
		});
	}

	public WndEnchant() {
		this(null);
	}

	public WndEnchant(final Item item) {
		super();
		this.item = item;
		float y = 0;
		if (item != null) {
			IconTitle title = new IconTitle(new ItemSprite(item), Messages.titleCase(item.title()));
			title.setBounds(0, 0, WIDTH, 0);
			add(title);
			y = title.getBottom() + 4;
		}
		WrappedText text = UiScene.createText(6, item == null
				? Messages.get(WndEnchant.class, "choose_text")
				: Messages.get(WndEnchant.class, "cost", enchantCost(item), Run.instance.energy));
		text.setMaxWidth(WIDTH);
		text.setPosition(0, y);
		add(text);
		y = text.getBottom() + 4;

		RedButton button;
		if (item == null) {
			button = new RedButton(Messages.get(WndEnchant.class, "choose")) {
				@Override
				public void onClick() {
					dismiss();
					GameScene.show(picker());
				}
			};
		} else {
			button = new RedButton(Messages.get(WndEnchant.class, "enchant")) {
				@Override
				public void onClick() {
					new ActionTask(23, WndEnchant.this).run();
				}
			};
			button.setEnabled(canEnchant(item) && Run.instance.energy >= enchantCost(item));
		}
		button.setBounds(0, y, WIDTH, 18);
		add(button);
		setExtraSize(WIDTH, (int) button.getBottom());
	}
}
