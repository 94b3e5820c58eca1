/*
 * Lays a title widget across the full width with the message wrapped below it, then sizes the
 * dialog to the text's bottom; landscape uses the wider width. The no-argument constructor does no
 * layout, so whoever uses it must call layoutContent.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.Widget;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Visual;

/** A window with a title row (icon and title, or any widget) and a message below it. */
public class WndTitledMessage extends Dialog {

	public static final int WIDTH_P = 120;
	public static final int WIDTH_L = 144;
	public static final int GAP = 2;

	public Widget titlebar;
	public WrappedText text;

	public WndTitledMessage() {
		super();
	}

	public WndTitledMessage(Visual icon, String title, String message) {
		this(new IconTitle(icon, title), message);
	}

	public WndTitledMessage(Widget titlebar, String message) {
		super();
		layoutContent(titlebar, message);
	}

	public final void layoutContent(Widget titlebar, String message) {
		int width = UiScene.landscape() ? WIDTH_L : WIDTH_P;
		this.titlebar = titlebar;
		titlebar.setBounds(0, 0, width, 0);
		add(titlebar);

		text = UiScene.createText(6, message);
		text.setMaxWidth(width);
		text.setPosition(0, titlebar.getBottom() + 2 * GAP);
		add(text);

		// Rounding up keeps a fractional text bottom from being cut off by the int height.
		setExtraSize(width, (int) Math.ceil(text.getBottom()));
	}
}
