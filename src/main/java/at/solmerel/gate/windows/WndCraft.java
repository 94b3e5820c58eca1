package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.WrappedText;
import at.solmerel.gate.visuals.Visual;

/**
 * The base of the crafting windows: a title, a column of content the subclass fills (text,
 * headings, ingredient rows) and two buttons at the bottom.
 */
public class WndCraft extends Dialog {

	public static final int BUTTON_HEIGHT = 18;
	public static final int GAP = 2;

	public final int pageWidth;
	public final WndPage.Column content;
	public IconTitle title;
	public RedButton leftButton, rightButton;

	public WndCraft() {
		super();
		pageWidth = clampWidth(123);
		content = new WndPage.Column(pageWidth);
		add(content);
	}

	/** The largest text size (9 down to 6) at which the label fits the width. */
	public static int measureWidth(String label, float width) {
		for (int size = 9; size > 6; size--) {
			WrappedText probe = UiScene.createText(size, label);
			float w = probe.width;
			probe.detach();
			if (w + 8 <= width) return size;
		}
		return 6;
	}

	public final void setTitle(Visual icon, String text) {
		title = new IconTitle(icon, text);
		title.setBounds(0, 0, pageWidth, 0);
		add(title);
		content.cursorY = title.getBottom() + GAP * 2;
	}

	/** A row of the costs: the ingredient's icon and text, red when it is missing. */
	public final void addIngredient(Visual icon, String text, boolean available, Object extra) {
		icon.posX = 0;
		icon.posY = content.cursorY;
		add(icon);
		WrappedText label = UiScene.createText(6, text);
		label.setMaxWidth((int) (pageWidth - icon.getScaledWidth() - GAP));
		if (!available) label.setColor(0xFF4444);
		label.setPosition(icon.getScaledWidth() + GAP, content.cursorY + (icon.getScaledHeight() - label.height) / 2f);
		add(label);
		content.cursorY += Math.max(icon.getScaledHeight(), label.height) + GAP;
	}

	/** The two buttons under the content; the right one only when enabled does anything. */
	public final void setButtons(String leftLabel, final Runnable leftAction, String rightLabel, Object extra,
			boolean rightEnabled, final Runnable rightAction) {
		float w = (pageWidth - GAP) / 2f;
		leftButton = new RedButton(measureWidth(leftLabel, w), leftLabel) {
			@Override
			public void onClick() {
				leftAction.run();
			}
		};
		leftButton.setBounds(0, content.cursorY + GAP, w, BUTTON_HEIGHT);
		add(leftButton);
		rightButton = new RedButton(measureWidth(rightLabel, w), rightLabel) {
			@Override
			public void onClick() {
				rightAction.run();
			}
		};
		rightButton.setBounds(w + GAP, content.cursorY + GAP, w, BUTTON_HEIGHT);
		rightButton.setEnabled(rightEnabled);
		add(rightButton);
		layout(pageWidth, (int) Math.ceil(rightButton.getBottom()));
	}

	public void layout(int width, int height) {
		setExtraSize(width, height);
	}
}
