/*
 * Adds page tabs to a dialog and lets a key binding cycle them. The key listener is registered
 * when the window is built and removed on detach, so it only reacts while the window exists. When
 * the next-tab action is pressed while the window is visible and has tabs, it advances the
 * selection and calls the subclass's onTabChanged. setTabs can be called again; it swaps in a
 * fresh strip.
 */
package at.solmerel.gate.windows;

import at.solmerel.gate.GateAction;
import at.solmerel.gate.input.GameAction;
import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.ui.Dialog;
import at.solmerel.gate.ui.PageTabs;
import at.solmerel.gate.utils.Signal;
import at.solmerel.gate.visuals.Sprite;

import unnamed.TaskRunner;

public abstract class WndTabbed extends Dialog {

	public PageTabs tabs;
	public int tabCount;

	@Override
	public void detach() {
		super.detach();
		KeyEvent.removeListener(keyListener2);
	}

	public WndTabbed() {
		super();
		KeyEvent.addListener(keyListener2);
	}

	public final Signal.Listener<KeyEvent> keyListener2 = new Signal.Listener<KeyEvent>() {
		@Override
		public final boolean handle(KeyEvent event) {
			if (visible && tabs != null && event.pressed) {
				GameAction action = KeyBindings.getAction(event.keyCode);

				// the next-tab action cycles through the tabs
				if (action == GateAction.NEXT_TAB) {

					if (tabCount > 1) {
						// Wraps around: with 3 tabs and tab 2 selected, (2 + 1) % 3 selects tab 0.
						int idx = (tabs.selected + 1) % tabCount;

						tabs.select(idx);
						onTabChanged(idx);
					}

					// Reported as handled even when there is only one tab and nothing changes.
					return true;
				}
			}
			return false;
		}
	};

	public final void setTabs(Sprite[] tabIcons, int selectedIdx, float x, float y, float w) {

		TaskRunner onTabChangedRunner = new TaskRunner(14, this);

		PageTabs newTabs = new PageTabs(tabIcons, selectedIdx, onTabChangedRunner);
		int newTabCount = tabIcons.length;

		// The old strip is removed and detached first, so only the new one stays in the window.
		if (tabs != null) {
			removeNode(tabs);
			tabs.detach();
		}

		tabs = newTabs;
		tabCount = newTabCount;
		add(tabs);

		tabs.setBounds(x, y, w, 16);
	}

	public abstract void onTabChanged(int idx);
}
