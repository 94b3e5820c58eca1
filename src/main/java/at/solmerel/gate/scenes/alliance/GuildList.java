/*
 * Base for the guild list pages: show() asks the subclass to fill entries, wraps each in a
 * WndGuildPage.Card and lays them out in one column of a new dialog. Subclasses supply title,
 * bodyText and the entries, and may add headerText or a compact layout.
 */
package at.solmerel.gate.scenes.alliance;

import at.solmerel.gate.windows.WndGuildList;
import at.solmerel.gate.windows.WndGuildPage;
import at.solmerel.gate.windows.WndPage;

import java.util.ArrayList;

import unnamed.ActionTask;

public abstract class GuildList {

    public boolean isCompact() {
        return this instanceof ForgeList;
    }

    public abstract void fill(ArrayList<WndGuildList.Entry> entries);

    public String headerText() {
        return null;
    }

    public abstract String title();
    public final void show() {
        ArrayList<WndGuildList.Entry> items = new ArrayList<>();
        fill(items);
        WndGuildList.Entry[] data = items.toArray(
                new WndGuildList.Entry[0]);
        WndGuildPage page = new WndGuildPage(title(),  new ActionTask(4, this));
        page.addInfoButton(bodyText());
        if (isCompact()) {
            page.layoutGold();
        }
        WndPage.Column column = new WndPage.Column(page.contentWidth);
        String header = headerText();
        if (header != null && !header.isEmpty()) {
            column.addPlainText(6, 0xBBBBBB, header);
            column.advance(4);
        }
        WndGuildPage.Card[] cards = new WndGuildPage.Card[data.length];
        // Cards share one height: at least 40, raised to the widest button label plus 8, then
        // capped at 56; labels 30, 45 and 60 wide give 40, 53 and 56.
        float cardHeight = 40;
        for (int i = 0; i < data.length; i++) {
            cards[i] = new WndGuildPage.Card(data[i]);
            cardHeight = Math.max(cardHeight,
                    cards[i].actionButton.label.width + 8);
        }
        for (WndGuildPage.Card card : cards) {
            card.height = Math.min(56, cardHeight);
            String label = card.entry.heading();
            // A heading is added only for entries whose heading() is non-null, which the list
            // fills set on the first entry of a group.
            if (label != null) {
                column.addHeading(label);
            }
            column.addWidget(card, 0);
        }
        column.advance(2);
        column.height = column.cursorY;
        page.setContent(column, 24);
        WndPage.showDialog(page);
    }

    public abstract String bodyText();
}
