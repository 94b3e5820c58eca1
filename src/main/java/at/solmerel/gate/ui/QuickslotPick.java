package at.solmerel.gate.ui;

import at.solmerel.gate.windows.WndAbilitySlot;

/** The choice in the quick slot menu: a tap uses the slot, a long press picks what fills it. */
public class QuickslotPick implements ToolbarMenus.Pick {

	@Override
	public void select(int token, boolean longPress) {
		if (token < 0) return;
		if (longPress || !QuickSlotButton.selectSlot(token)) {
			QuickSlotButton.selectedIndex = token;
			WndAbilitySlot.show(token);
		}
	}
}
