/*
 * Stacks a centred, highlighted title, an optional description, the text field and a button row
 * from the top down, carrying a running y between them, then sizes the dialog to fit. Each way out
 * (either button or cancel) first dismisses, then passes the field's current text to onConfirm;
 * cancel reports as negative.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.RedButton;
import at.solmerel.gate.ui.TextInput;
import at.solmerel.gate.ui.WrappedText;

/**
 * Asks for a line of text: a title, a description, the text field and two buttons. Either
 * button closes the window and hands the text to onConfirm with which one was pressed.
 */
public abstract class WndTextInput extends Dialog {

	public static final int WIDTH = 130;
	public static final int MARGIN = 2;
	public static final int BUTTON_HEIGHT = 16;

	public final TextInput input;

	public WndTextInput(String title, String desc, String initial, int maxLength, String posText, String negText) {
		super();
		float y = 0;
		WrappedText head = UiScene.createText(9, title);
		head.setMaxWidth(WIDTH);
		head.setHighlight(0xFFFF44, true);
		// Centring uses the title's wrapped width, so a short title sits in the middle of WIDTH.
		head.setPosition((WIDTH - head.width) / 2f, y);
		add(head);
		y = head.getBottom() + 2 * MARGIN;

		if (desc != null && !desc.isEmpty()) {
			WrappedText body = UiScene.createText(6, desc);
			body.setMaxWidth(WIDTH);
			body.setPosition(0, y);
			add(body);
			y = body.getBottom() + 2 * MARGIN;
		}

		input = new TextInput(initial, maxLength);
		input.setBounds(0, y, WIDTH, 16);
		add(input);
		y = input.getBottom() + 2 * MARGIN;

		RedButton positive = new RedButton(posText) {
			@Override
			public void onClick() {
				close(true);
			}
		};
		// A null negText gives a single positive button spanning the full width.
		if (negText != null) {
			RedButton negative = new RedButton(negText) {
				@Override
				public void onClick() {
					close(false);
				}
			};
			// Two buttons share the width less one margin: (130 - 2) / 2 = 64 each, the second
			// starting at 64 + 2 = 66, so the row ends exactly at 130.
			positive.setBounds(0, y, (WIDTH - MARGIN) / 2f, BUTTON_HEIGHT);
			negative.setBounds(positive.getRight() + MARGIN, y, (WIDTH - MARGIN) / 2f, BUTTON_HEIGHT);
			add(negative);
		} else {
			positive.setBounds(0, y, WIDTH, BUTTON_HEIGHT);
		}
		add(positive);

		// y already points at the top of the button row, so adding BUTTON_HEIGHT gives the full
		// height.
		setExtraSize(WIDTH, (int) (y + BUTTON_HEIGHT));
	}

	public final String getText() {
		return input.getText();
	}

	private void close(boolean positive) {
		dismiss();
		onConfirm(input.getText(), positive);
	}

	@Override
	public void onCancel() {
		dismiss();
		onConfirm(input.getText(), false);
	}

	public abstract void onConfirm(String text, boolean positive);
}
