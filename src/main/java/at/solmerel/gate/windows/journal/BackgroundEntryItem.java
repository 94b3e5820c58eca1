/*
 * Grid cell that shows one sprite in the grid. A tap inside its bounds opens a journal dialog with
 * a separate background sprite, bg, and the stored name and description.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndJournalItem;

class BackgroundEntryItem extends ScrollingGridPane.GridItem {
	public final Sprite bg;
	public final String itemName;
	public final String itemDesc;

	public BackgroundEntryItem(Sprite sprite, Sprite bg, String itemName, String itemDesc) {
		super(sprite);
		this.bg = bg;
		this.itemName = itemName;
		this.itemDesc = itemDesc;
	}

	@Override
	public final boolean handleTap(float x, float y) {
		if (contains(x, y)) {
			// The dialog gets a new sprite built from bg, with bg's color copied onto it, so the
			// stored sprite itself is never handed over.
			Sprite sp = new Sprite(this.bg);
			this.bg.copyColorTo(sp);
			JournalTabs.showDialog(new WndJournalItem(sp, this.itemName, this.itemDesc));
			return true;
		}
		return false;
	}
}
