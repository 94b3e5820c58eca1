/*
 * Grid cell that shows one sprite in the grid. A tap inside its bounds opens a journal dialog with
 * a colored copy of a second sprite, spr, and the stored name and description.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndJournalItem;

class SpriteEntryItem extends ScrollingGridPane.GridItem {
	public final Sprite spr;
	public final String itemName;
	public final String itemDesc;

	public SpriteEntryItem(Sprite sprite, Sprite spr, String itemName, String itemDesc) {
		super(sprite);
		this.spr = spr;
		this.itemName = itemName;
		this.itemDesc = itemDesc;
	}

	@Override
	public final boolean handleTap(float x, float y) {
		if (contains(x, y)){
			// Copying hands the dialog its own sprite object instead of spr itself.
			Sprite sp = new Sprite(this.spr);
			this.spr.copyColorTo(sp);
			JournalTabs.showDialog(new WndJournalItem(sp, this.itemName, this.itemDesc));
			return true;
		} else {
			return false;
		}
	}
}
