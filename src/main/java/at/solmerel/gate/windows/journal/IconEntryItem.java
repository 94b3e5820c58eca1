/*
 * Grid cell whose own sprite is also the dialog picture. A tap inside its bounds opens a journal
 * dialog with a colored copy of that sprite and the stored title and description.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.sprites.CharSprite;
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
	public final boolean handleTap(float x, float y) {
		if (contains(x, y)) {
			Sprite sp = new Sprite(this.icon);
			this.icon.copyColorTo(sp);
			JournalTabs.showDialog(new WndJournalItem(sp, title, desc));
			// a creature's sprite in the cell plays its attack, then returns to idle
			if (this.icon instanceof CharSprite) {
				CharSprite cs = (CharSprite) this.icon;
				// The animation plays on the cell's sprite, not on the dialog copy. It is skipped
				// when the sprite has no attack animation.
				if (cs.attack != null) cs.playAnimation(cs.attack, false);
			}
			return true;
		}
		return false;
	}
}
