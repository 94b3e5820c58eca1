package unnamed;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

/**
 * The game view's connection to the soft keyboard: a plain (not full-editor) connection, so the
 * text the keyboard commits reaches the view as key events.
 */
public final class InputConnectionAdapter extends BaseInputConnection {

	public InputConnectionAdapter(GameSurfaceView view, View target) {
		super(target, false);
	}
}
