/*
 * Lists every adventurer's guide page in a scrollable pane, under a header with found and total
 * counts. Unknown pages show "???", dimmed, and do not respond. build reads width, so it must run
 * after the tab is sized. Each call replaces the previous pane, while layout only moves the
 * existing one.
 */
package at.solmerel.gate.windows.journal;

import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.PagePane;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.visuals.Sprite;
import at.solmerel.gate.windows.WndPage;

import java.util.ArrayList;
import java.util.Collections;

public class GuideTab extends Widget {

	@Override
	public final void layout() {
		if (pane != null) {
			pane.setBounds(posX, posY, width + 3,
					height);
		}
	}

	public final void build() {
		if (pane != null) {
			pane.detach();
			removeNode(pane);
		}
		Document guide = Document.ADVENTURERS_GUIDE;
		column = new WndPage.Column((int) width);
		JournalTabs.addSection(column,
				guide.title(),
				guide.foundCount(),
				guide.pages.size());
		// Pages in displayOrder come first, followed by any remaining pages in their guide order.
		ArrayList<String> entries = new ArrayList<String>(
				Collections.unmodifiableList(guide.displayOrder));
		for (String entry : guide.pages) {
			if (!entries.contains(entry)) {
				entries.add(entry);
			}
		}
		for (String entry : entries) {
			boolean known = guide.isFound(entry);
			Sprite icon = guide.pageSprite(entry);
			String title = known ? Messages.capitalize(
					guide.pageTitle(entry)) : "???";
			Runnable view = new DocPageOpener(entry, guide);
			WndPage.Row row = new WndPage.Row(title, icon, view);
			// Each row is 20 pixels high.
			column.addWidget(row, 20);
			if (!known) {
				row.setTextColor(0x6A6A6A);
				row.active = false;
				row.setTextColor(6974058);
				if (row.icon != null) {
					row.icon.setBrightness(0.25f);
				}
			}
		}
		column.advance(2);
		column.height = column.cursorY;
		column.setSize(width, column.height);
		pane = new PagePane(column);
		add(pane);
		// The pane is 3 pixels wider than the tab, here and in layout.
		pane.setBounds(posX, posY, width + 3,
				height);
	}

	public PagePane pane;
	public WndPage.Column column;

}
