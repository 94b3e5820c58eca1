/*
 * Builds a scrolling page from a snapshot of the game log's history. Each entry becomes wrapped
 * text placed one pixel below the previous one, and the page opens scrolled to the end.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.ui.GameLog;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.scenes.UiScene;

import java.util.ArrayList;

/** The whole log of the run so far, newest at the bottom, in a scrolling page. */
public class WndGameLog extends WndPage {

	public WndGameLog() {
		super(Messages.get(WndGameLog.class, "title"));
		ArrayList<String> lines;
		synchronized (GameLog.class) {
			lines = new ArrayList<>(GameLog.history);
		}
		Widget content = new Widget();
		float y = 0;
		for (String line : lines) {
			WrappedText text = UiScene.createText(6, line);
			text.setMaxWidth(contentWidth);
			text.setPosition(0, y);
			content.add(text);
			y = text.getBottom() + 1;
		}
		content.setSize(contentWidth, y);
		setContent(content, 24);
		// Lines up the content's bottom with the pane's bottom, e.g. content 300 high in a 200
		// pane scrolls to 100; shorter content would give a negative offset, clamped to 0.
		pane.scrollTo(0, Math.max(0, y - pane.height));
	}
}
