package at.solmerel.gate.windows;

import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;

import java.util.ArrayList;

import unnamed.EnergizeTask;

/**
 * Turning an item into energy: the item's window with buttons to energize one of the stack or
 * all of it. The alternate window offers the whole stack only. confirmed is set once it was done.
 */
public class WndEnergizeItem extends WndInfoItem {

	public static final int BUTTON_HEIGHT = 16;

	public final Item item;
	public final boolean fromBag;
	public final boolean alternate;
	public boolean pickerPending;
	public boolean confirmed;

	public WndEnergizeItem(final Item item, boolean fromBag, boolean alternate) {
		super(item);
		this.item = item;
		this.fromBag = fromBag;
		this.alternate = alternate;

		ArrayList<Widget> buttons = new ArrayList<>();
		float y = 0;
		if (item.quantity > 1 && !alternate) {
			RedButton one = new RedButton(8, Messages.get(WndEnergizeItem.class, "energize_1",
					item.energyValue() / Math.max(1, item.quantity))) {
				@Override
				public void onClick() {
					new EnergizeTask(WndEnergizeItem.this, item, 1).run();
				}
			};
			one.setBounds(0, y, extraWidth, BUTTON_HEIGHT);
			add(one);
			buttons.add(one);
			y += BUTTON_HEIGHT + 1;
		}
		RedButton all = new RedButton(8, Messages.get(WndEnergizeItem.class, "energize_all", item.energyValue())) {
			@Override
			public void onClick() {
				new EnergizeTask(WndEnergizeItem.this, item, item.quantity).run();
			}
		};
		all.setBounds(0, y, extraWidth, BUTTON_HEIGHT);
		add(all);
		buttons.add(all);
		y += BUTTON_HEIGHT;
		addWidgets(buttons, y);
	}
}
