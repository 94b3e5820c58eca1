/*
 * Sheet stacks an optional icon, a heading, the body and an optional footer down from its top,
 * centring every part except the body. WndDocPage builds one Sheet from a document's page key and
 * hands it to WndPage.setContent. Null texts become empty, except the footer, which is then left
 * out.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.journal.Document;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Sprite;

/** A page of a journal document shown as a sheet: icon, heading, body and a footer line. */
public class WndDocPage extends WndPage {

	/** The sheet of a page: its icon and heading at the top, the text below, the footer last. */
	public static class Sheet extends Widget {
		public final Sprite icon;
		public final WrappedText heading, body, footer;

		public Sheet(int width, float height, Sprite icon, Object extra, String heading, String body, String footer) {
			super();
			this.icon = icon;
			if (icon != null) add(icon);
			this.heading = UiScene.createText(9, heading == null ? "" : heading);
			this.heading.setHighlight(0xFFFF44, true);
			add(this.heading);
			this.body = UiScene.createText(6, body == null ? "" : body);
			add(this.body);
			this.footer = footer == null ? null : UiScene.createText(6, footer);
			if (this.footer != null) add(this.footer);
			setSize(width, height);
		}

		@Override
		public void layout() {
			// Layout does nothing until the heading exists.
			if (heading == null) return;
			float y = posY;
			if (icon != null) {
				icon.posX = posX + (width - icon.getScaledWidth()) / 2f;
				icon.posY = y;
				UiScene.align(icon);
				y += icon.getScaledHeight() + 2;
			}
			heading.setMaxWidth((int) width);
			heading.setPosition(posX + (width - heading.width) / 2f, y);
			y = heading.getBottom() + 4;
			body.setMaxWidth((int) width);
			body.setPosition(posX, y);
			y = body.getBottom() + 4;
			if (footer != null) {
				// The footer sits at the bottom of the sheet's height when the body ends above
				// that point, and otherwise right under the body.
				footer.setPosition(posX + (width - footer.width) / 2f, Math.max(y, posY + height - footer.height));
				y = footer.getBottom();
			}
			// The height only grows. With a height of 100, content ending 130 below the top gives
			// 130, while content ending at 80 keeps 100.
			height = Math.max(height, y - posY);
		}
	}

	public WndDocPage(String title) {
		super(title);
	}

	public WndDocPage(Document doc, String key, String chapter) {
		// A given chapter name is used as the window title instead of the document's title.
		super(chapter != null ? chapter : Messages.titleCase(doc.title()));
		// The sheet starts as tall as the page less 27 (24 plus 3), and its layout makes it taller
		// when the text needs more room.
		setContent(new Sheet(contentWidth, pageHeight - 24f - 3f, doc.pageSprite(key), null,
				Messages.titleCase(doc.pageTitle(key)), doc.pageBody(key), null), 24f);
	}
}
