package unnamed;

import at.solmerel.gate.input.KeyBindings;
import at.solmerel.gate.input.KeyEvent;
import at.solmerel.gate.scenes.ParadeScene;
import at.solmerel.gate.utils.Signal;

/**
 * Keys on the parade screen: type 0 lets the back key do what the skip button does.
 */
public final class KeyHandler implements Signal.Listener<KeyEvent> {
	public final int type;
	public final ParadeScene scene;

	public KeyHandler(int type, ParadeScene scene) {
		this.type = type;
		this.scene = scene;
	}

	@Override
	public final boolean handle(KeyEvent event) {
		switch (this.type) {
		case 0:
			if (event.pressed && KeyBindings.getAction(event.keyCode) == at.solmerel.gate.GateAction.BACK
					&& scene.skipButton != null) {
				scene.skipButton.onClick();
				return true;
			}
			return false;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
