package unnamed;

import android.view.View;

/** The view whose window the system-bar helpers work on (the decor view). */
public final class BaseRequest {
	public final View view;

	public BaseRequest(View view) {
		this.view = view;
	}
}
