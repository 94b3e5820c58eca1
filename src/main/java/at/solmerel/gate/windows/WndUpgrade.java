package at.solmerel.gate.windows;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;

import java.util.ArrayList;

import unnamed.DeferredAction;

/**
 * Upgrading an item with a scroll of upgrade or an infusion: the chosen item's window with a
 * button that uses the source on it. freeUpgrade leaves the source unspent.
 */
public class WndUpgrade extends WndInfoItem {

	public final Item sourceItem;
	// the item that does the upgrading, and the item it is used on
	public final Item target;
	public final Item choice;
	public final boolean freeUpgrade;

	public WndUpgrade(final Item source, final Item selected, boolean freeUpgrade) {
		super(selected);
		this.sourceItem = source;
		this.target = source;
		this.choice = selected;
		this.freeUpgrade = freeUpgrade;

		RedButton upgrade = new RedButton(8, Messages.get(WndUpgrade.class, "upgrade")) {
			@Override
			public void onClick() {
				new DeferredAction(WndUpgrade.this, selected, source, 5).run();
			}
		};
		upgrade.setEnabled(selected.isUpgradable());
		upgrade.setBounds(0, 0, extraWidth, 16);
		add(upgrade);
		ArrayList<Widget> buttons = new ArrayList<>();
		buttons.add(upgrade);
		addWidgets(buttons, 16);
	}
}
