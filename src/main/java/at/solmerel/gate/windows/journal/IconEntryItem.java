package at.solmerel.gate.windows.journal;

import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndJournalItem;

class IconEntryItem extends ScrollingGridPane.GridItem {
	public final String title;
	public final String desc;

	public IconEntryItem(Sprite sprite, String title, String desc) {
		super(sprite);
		this.title = title;
		this.desc = desc;
	}

	@Override
	public final boolean onTap(float x, float y) {
		if (contains(x, y)) {
			// The dialog reuses the grid cell's own icon, copying its colour.
			Sprite sp = new Sprite(this.icon);
			this.icon.copyColorTo(sp);
			JournalTabs.showDialog(new WndJournalItem(sp, title, desc));
			return true;
		}
		return false;
	}
}
