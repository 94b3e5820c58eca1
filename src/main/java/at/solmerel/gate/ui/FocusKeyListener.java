/*
 * Passes key presses from a signal to the scene's focus handler. A press is held back while any
 * visible Dialog is among the focus layer's children. Releases and held-back presses return false,
 * so this listener does not consume them.
 */
package at.solmerel.gate.ui;

import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Node;

import java.util.ArrayList;

public final class FocusKeyListener implements Signal.Listener {

	public final SceneFocus focus;

	public FocusKeyListener(SceneFocus focus) {
		this.focus = focus;
	}

	@Override
	public final boolean handle(final Object keyEvent) {
		KeyEvent event = (KeyEvent) keyEvent;
		if (event.pressed) {
			//a visible dialog keeps the key from the focus handler
			ArrayList<?> members = focus.layer.children;
			int size = members.size();
			for (int i = 0; i < size; i++) {
				Node node = (Node) members.get(i);
				if (node instanceof Dialog && node.visible) return false;
			}
			// The focus handler's own result becomes the listener's result.
			return focus.focus.handleKey(event);
		}
		return false;
	}
}
