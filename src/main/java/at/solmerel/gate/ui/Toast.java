/*
 * A message panel sized once in its constructor to hold the text, a 16-pixel close button and
 * MARGIN. layout puts the text at the left border and the close button at the right border, both
 * centred vertically. The close button calls onClose, which detaches the toast unless a subclass
 * overrides it.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.visuals.Panel9;

/** A short message on a panel with a close button; closing calls onClose. */
public class Toast extends Widget {

	public static final int MARGIN = 2;

	public Panel9 frame;
	public WrappedText text;
	public IconButton close;

	public Toast(String message) {
		super();
		frame = Chrome.getPanel(Chrome.Kind.TOAST_TR);
		add(frame);
		close = new IconButton(Icons.get(Icons.CLOSE)) {
			@Override
			public void onClick() {
				onClose();
			}
		};
		add(close);
		text = UiScene.createText(8, message);
		add(text);
		// The height is at least 16 so the close button fits; 8-pixel text still gives 16 plus the
		// vertical borders.
		setSize(text.width + frame.horizontalBorder() + 16 + MARGIN, Math.max(text.height, 16) + frame.verticalBorder());
	}

	@Override
	public void layout() {
		if (text == null) return;
		frame.posX = posX;
		frame.posY = posY;
		frame.setSize(width, height);
		text.setPosition(posX + frame.leftBorder, posY + (height - text.height) / 2f);
		UiScene.align(text);
		close.setBounds(posX + width - frame.rightBorder - 16, posY + (height - 16) / 2f, 16, 16);
	}

	public void onClose() {
		detach();
	}
}
