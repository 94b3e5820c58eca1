package unnamed;

import android.view.KeyEvent;
import android.window.OnBackInvokedCallback;

import at.solmerel.gate.input.InputHandler;

/**
 * The back gesture (API 33 on): the game gets it as a press and release of the back key.
 */
public final class BackCallback implements OnBackInvokedCallback {

	// the input holder it was registered for, or null for the launcher's own
	public final Object owner;

	public BackCallback() {
		this(null);
	}

	public BackCallback(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onBackInvoked() {
		InputHandler.dispatchKey(KeyEvent.KEYCODE_BACK, true);
		InputHandler.dispatchKey(KeyEvent.KEYCODE_BACK, false);
	}
}
