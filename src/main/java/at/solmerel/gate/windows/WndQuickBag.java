/*
 * Shows a dialog of the hero's directly usable items in a 6-column grid of slots, taken from all
 * belongings when the backpack is passed and from the given bag's items otherwise. addQuickItem
 * filters the candidates, then the list is sorted, and slots shrink to fit the screen height.
 * Tapping a slot dismisses the dialog, then runs the item's default action if the hero is alive,
 * still holds the item and the scene is not busy; holding a slot shows the item's info. Any open
 * WndBag is dismissed, and WndBag.current is cleared both before and after building.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.Run;
import at.solmerel.gate.actors.hero.Hero;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.items.artifacts.Artifact;
import at.solmerel.gate.items.artifacts.CloakOfShadows;
import at.solmerel.gate.items.bags.Bag;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.GameScene;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.InventorySlot;
import at.solmerel.gate.ui.QuickSlotButton;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.Interpolator;

public class WndQuickBag extends Dialog {

	public final Bag bag;

	public WndQuickBag(Bag bag ) {
		// Close the regular bag window, if one is open.
		if (WndBag.current != null) WndBag.current.dismiss();
		WndBag.current = null; //and directly set to null

		this.bag = bag;
		Hero hero = Run.instance.hero;

		ArrayList<Item> quickAccess = new ArrayList<>();

			// For the backpack, hero.belongings itself is iterated rather than the backpack's own
			// item list.
			if (bag == hero.belongings.backpack) {
				for (Item item : hero.belongings) {
					addQuickItem(quickAccess, hero, item);
				}
			} else {
				for (Item item : bag.items) {
					addQuickItem(quickAccess, hero, item);
				}
			}


			// Order by: (1) equipped first, (2) class name, (3) level.
			quickAccess.sort(new Comparator<Item>() {
				@Override
				public int compare(Item a, Item b) {
					// Equipped items sort before unequipped ones; ties fall to class name, then to
					// ascending level.
					boolean few = a.isEquipped(hero);
					if (few != b.isEquipped(hero)) {
						return few ? -1 : 1;
					}

					int a_name = a.getClass().getName().compareTo(b.getClass().getName());
					if (a_name != 0) return a_name;

					return Integer.compare(a.level(), b.level());
				}
			});

		WrappedText title =  UiScene.createText( 9, Messages.get(WndQuickBag.class, "title"));
		title.setColor(0xFFFF44);
		title.resetHighlight();

		// Row count is a ceiling division with a minimum of 1, so 7 items need 2 rows and an empty
		// list still gets one row of height.
		int itemCount = quickAccess.size(), columns = 6, rows = Math.max(1, (itemCount + columns - 1) / columns), slotRows = rows;
		int slotSize = 22, minSlot = 14;
		float topInset = 4, slotsY = 20, bottomInset = 4;
		// Slot size shrinks from 22 toward 14 while the grid plus offsets overflows the limit.
		// Example: with a view height of 200 (limit 180) and 8 rows, size 19 needs 184, so it
		// stops at 18, which needs 176.
		float maxHeight = UiScene.uiView.viewHeight - slotsY;
		while (slotSize > minSlot && (slotSize + 1) * rows + slotsY + bottomInset > maxHeight) slotSize--;

		// Six slots plus five 1-unit gaps; at size 22 this is 137.
		int slotsW = slotSize * columns + (columns - 1);
		int titleW = (int) title.width + 20, contentWidth = Math.max(slotsW, titleW), width = contentWidth + 8;

		title.setPosition(topInset, Interpolator.rowY(16, title.height, 2, topInset));
		add(title);

		addCloseButton(4, width, null);

		// Centres the grid within the content width, using topInset as the left inset as well.
		float slotsXRel = (contentWidth - slotsW) / 2f + topInset; //in relative coords
		for (int i = 0; i < quickAccess.size(); i++) {
			Item item = quickAccess.get(i);
			Widget curItem = new InventorySlot(item) {
				@Override
				public void onClick() {
					Hero hero = Run.instance.hero;
					WndQuickBag.this.dismiss();

					//possible to not have the item when selected, via various bag manipulations
					if (hero != null && hero.isAlive()) {
						//handles returning if item shouldn't be being manipulated
						if (hero.belongings.contains(item) && !GameScene.isBusy()) {
							String action = item.defaultAction();
							if (action != null) {
								item.execute(hero, action);
							}

							if (item.usesTargeting){
								// Targeting items mark this bag's quickslot as selected.
								int toSelect = Run.instance.quickSlot.indexOf(bag);
								// A negative slot means the bag has no quickslot, so nothing is selected.
								if (toSelect >= 0) QuickSlotButton.selectedIndex = toSelect;
							}
						}
					}
				}

				@Override
				public boolean isHoldTriggered() {
					GameScene.show(new WndInfoItem(item));
					return true;
				}

			};
			int col = i % columns, row = i / columns;
			float slotY = slotsY + row * (slotSize + 1);
			curItem.setBounds(slotsXRel + col * (slotSize + 1), slotY, slotSize, slotSize);
			add(curItem);
		}

		// The last row has no trailing gap, hence the -1.
		resize(width, (int) Math.ceil(slotsY + slotRows * (slotSize + 1) - 1 + bottomInset));
		// Raises the dialog by 8% of the view height.
		setAnchor(0, -(int) (UiScene.uiView.viewHeight * 0.08f));

		// Clear WndBag's current window once more now the dialog is built.
		WndBag.current = null;
	}

	/**
	 * Skips bags, items without a default action, unusable items and items already listed.
	 * Artifacts are skipped too, unless equipped or a CloakOfShadows.
	 */
	public static void addQuickItem(ArrayList<Item> quickAccess, Hero hero, Item item ) {
		// Bags themselves are not listed.
		if (item instanceof Bag) return;

		if (item.defaultAction() == null)
			return;

		if (!hero.belongings.isUsable(item))
			return;

		if (quickAccess.contains(item))
			return;

		if (item instanceof Artifact && !(item.isEquipped(hero) || item instanceof CloakOfShadows)) {
			return;
		}

		quickAccess.add(item);
	}

}
