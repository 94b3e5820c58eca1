package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.Widget;

import java.util.ArrayList;

/**
 * An item's info window with a button for each of its actions. An action closes this window and
 * the bag it was opened from, then the hero does it.
 */
public class WndUseItem extends WndInfoItem {

	public static final int BUTTON_HEIGHT = 16;
	public static final int GAP = 1;

	public final WndBag owner;

	public WndUseItem(final WndBag owner, final Item item) {
		super(item);
		this.owner = owner;

		Hero hero = Run.instance.hero;
		if (hero == null || !hero.isAlive() || !hero.belongings.contains(item)) return;

		ArrayList<Widget> buttons = new ArrayList<>();
		float y = 0;
		for (final String action : item.actions(hero)) {
			RedButton btn = new RedButton(8, Messages.capitalize(item.actionName(hero, action))) {
				@Override
				public void onClick() {
					WndUseItem.this.hide();
					if (owner != null && owner.parent != null) owner.hide();
					if (Run.instance.hero.belongings.contains(item)) item.execute(Run.instance.hero, action);
				}
			};
			btn.setBounds(0, y, extraWidth, BUTTON_HEIGHT);
			add(btn);
			buttons.add(btn);
			y += BUTTON_HEIGHT + GAP;
		}
		if (!buttons.isEmpty()) addWidgets(buttons, y - GAP);
	}
}
