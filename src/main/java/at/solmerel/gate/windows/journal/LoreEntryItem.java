/*
 * Grid cell for one page of a lore Document. Tapping an opened page shows it in a WndDocPage and
 * marks it read. Tapping a closed page shows a ??? dialog with a generic unknown-lore text
 * followed by a hint.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.guild.RogueHunter;
import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.ScrollingGridPane;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndDocPage;
import at.solmerel.gate.windows.WndJournalItem;

class LoreEntryItem extends ScrollingGridPane.GridItem {
	public final   boolean  opened;
	public final   Document document;
	public final   String   key;

	public LoreEntryItem(Sprite sp, boolean seen, Document doc, String key) {
		super(sp);
		this.opened = seen;
		this.document = doc;
		this.key = key;
	}

	@Override
	public final boolean handleTap(float x, float y) {
		if (this.contains(x, y)) {
			// The copied sprite is used only by the closed-page dialog.
			Sprite sp = new Sprite(this.icon);
			if (this.opened) {
				JournalTabs.showDialog(new WndDocPage(this.document, this.key, null));
				// The dialog is created first, then the page is marked read and the cell's
				// background bounds are set back to 1.
				this.document.readPage(this.key);
				this.setBackgroundBounds(1.0F, 1.0F, 1.0F);
			} else {
				String discoverHint = null;
				// Specific hints exist only for the counted_out field note and the two intro
				// pages, and the intro ones also depend on the RogueHunter state. Every other case
				// uses the document-wide discover_hint key built from keyPrefix.
				if (this.document == Document.FIELD_NOTES && this.key.equals("counted_out")) {
					discoverHint = Messages.get(Document.class, "counted_out_hint");
				} else if (this.document == Document.INTROS) {
					// closed intro pages get their own hint
					if (this.key.equals("Eighth") && RogueHunter.isDefeated()) {
						discoverHint = Messages.get(Document.class, "eighth_closed");
					} else if (this.key.equals("Kael_stopped") && RogueHunter.isFallen()) {
						discoverHint = Messages.get(Document.class, "kael_stopped_closed");
					}
				}
				JournalTabs.showDialog(new WndJournalItem(sp, "???",
						Messages.get(CatalogTab.class, "unknown_lore") + "\n\n"
						+ (discoverHint == null
								? Messages.get(null, this.document.keyPrefix + ".discover_hint")
								: discoverHint)));
			}
			return true;
		}
		return false;
	}

}
