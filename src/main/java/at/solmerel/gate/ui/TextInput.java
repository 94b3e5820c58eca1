/*
 * A one-line text field that shows the string held in text on a frame panel. A key listener
 * registered in the constructor maps key codes through charOf and either appends a character or
 * drops the last one. Every change goes through setText, which caps the length and lays out again.
 * The constructor turns on KeyBindings.rawInput; detach turns it off and removes the listener, so
 * key input stays captured until the field is detached.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.Chrome;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.scenes.UiScene;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Panel9;

/**
 * A one-line text field. While visible it takes typed letters, digits and spaces from key events
 * (Android key codes), and backspace removes the last character. maxLength caps the text.
 */
public class TextInput extends Widget {

	public Panel9 frame;
	public WrappedText shown;
	public String text = "";
	public int maxLength = Integer.MAX_VALUE;
	public Signal.Listener<KeyEvent> keys;

	public TextInput(String initial, int maxLength) {
		super();
		this.maxLength = maxLength;
		frame = Chrome.getPanel(Chrome.Kind.TEXT_FIELD);
		add(frame);
		shown = UiScene.createText(9, "");
		add(shown);
		setText(initial);
		// every key reaches the field, bound or not, until it is gone
		KeyBindings.rawInput = true;
		KeyEvent.addListener(keys = new Signal.Listener<KeyEvent>() {
			@Override
			public boolean handle(KeyEvent event) {
				// Hidden fields and key releases return false, so the event passes on unhandled.
				if (!visible || !event.pressed) return false;
				char c = charOf(event.keyCode);
				if (event.keyCode == android.view.KeyEvent.KEYCODE_DEL) {
					// Backspace on empty text is still consumed but changes nothing.
					if (!text.isEmpty()) setText(text.substring(0, text.length() - 1));
					return true;
				} else if (c != 0) {
					setText(text + c);
					return true;
				}
				return false;
			}
		});
	}

	public static char charOf(int keyCode) {
		// Letters map to lower case by their offset from KEYCODE_A, so KEYCODE_C gives 'c'.
		// Unmapped keys give 0, which the listener ignores.
		if (keyCode >= android.view.KeyEvent.KEYCODE_A && keyCode <= android.view.KeyEvent.KEYCODE_Z) {
			return (char) ('a' + keyCode - android.view.KeyEvent.KEYCODE_A);
		}
		if (keyCode >= android.view.KeyEvent.KEYCODE_0 && keyCode <= android.view.KeyEvent.KEYCODE_9) {
			return (char) ('0' + keyCode - android.view.KeyEvent.KEYCODE_0);
		}
		if (keyCode == android.view.KeyEvent.KEYCODE_SPACE) return ' ';
		if (keyCode == android.view.KeyEvent.KEYCODE_MINUS) return '-';
		return 0;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String value) {
		text = value == null ? "" : value;
		// A null value becomes empty, and longer text is cut; maxLength 4 turns "abcdef" into
		// "abcd".
		if (text.length() > maxLength) text = text.substring(0, maxLength);
		shown.setText(text);
		layout();
	}

	@Override
	public void layout() {
		// Layout waits until both frame and text node exist.
		if (frame == null || shown == null) return;
		frame.posX = posX;
		frame.posY = posY;
		frame.setSize(width, height);
		shown.setPosition(posX + frame.leftBorder + 1, posY + (height - shown.height) / 2f);
		UiScene.align(shown);
	}

	@Override
	public void detach() {
		KeyEvent.removeListener(keys);
		KeyBindings.rawInput = false;
		super.detach();
	}
}
