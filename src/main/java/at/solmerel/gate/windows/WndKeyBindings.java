package at.solmerel.gate.windows;

import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.messages.Messages;
import at.solmerel.gate.utils.Signal;

import java.util.LinkedHashMap;

/**
 * The key bindings of the keyboard (or, with controller, the controller's buttons): one row per
 * action with its key. Tapping a row waits for the next key pressed and binds it to the action
 * in place of its old keys.
 */
public class WndKeyBindings extends WndPage {

	public final boolean controller;
	public GameAction waiting;
	public final Signal.Listener<KeyEvent> rebind;

	public WndKeyBindings(boolean controller) {
		super(Messages.get(WndKeyBindings.class, controller ? "controller_title" : "title"));
		this.controller = controller;
		build();
		KeyEvent.addListener(rebind = new Signal.Listener<KeyEvent>() {
			@Override
			public boolean handle(KeyEvent event) {
				if (waiting == null || !event.pressed) return false;
				bind(waiting, event.keyCode);
				waiting = null;
				KeyBindings.rawInput = false;
				build();
				return true;
			}
		});
	}

	public final LinkedHashMap<Integer, GameAction> bindings() {
		return controller ? KeyBindings.secondaryBindings : KeyBindings.primaryBindings;
	}

	/** Binds the key to the action; the action's other keys and the key's old action go. */
	public final void bind(GameAction action, int keyCode) {
		LinkedHashMap<Integer, GameAction> map = bindings();
		for (Integer old : KeyBindings.findKeysFor(map, action)) map.remove(old);
		map.put(keyCode, action);
		KeyBindings.save();
	}

	public final void build() {
		if (pane != null) {
			removeNode(pane);
			pane.detach();
		}
		Column page = new Column(contentWidth);
		for (final GameAction action : GameAction.getAllActions()) {
			if (action == GameAction.none) continue;
			int code = KeyBindings.getKeyCode(action, controller);
			String key = action == waiting ? Messages.get(WndKeyBindings.class, "press")
					: code == 0 ? Messages.get(WndKeyBindings.class, "unbound") : KeyBindings.getKeyName(code);
			page.addRow(Messages.get(WndKeyBindings.class, action.name) + ": " + key, null, () -> {
				waiting = action;
				// the next key reaches this window even while it is bound to nothing
				KeyBindings.rawInput = true;
				build();
			});
		}
		page.height = page.cursorY;
		setContent(page, 24);
	}

	@Override
	public void detach() {
		KeyEvent.removeListener(rebind);
		KeyBindings.rawInput = false;
		super.detach();
	}
}
