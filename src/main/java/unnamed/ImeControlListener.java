package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

/** Sets the flag when the soft keyboard's insets become controllable. */
public final class ImeControlListener implements WindowInsetsController.OnControllableInsetsChangedListener {

	public final AtomicBoolean controllable;

	public ImeControlListener(AtomicBoolean controllable) {
		this.controllable = controllable;
	}

	@Override
	public void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
		controllable.set((typeMask & WindowInsets.Type.ime()) != 0);
	}
}
