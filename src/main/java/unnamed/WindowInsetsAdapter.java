/*
 * Subclass of WindowDecorHelper that adds nothing and only passes the window, client and request
 * id to the parent constructor.
 */
package unnamed;

import android.view.Window;

public final class WindowInsetsAdapter extends WindowDecorHelper {
	public WindowInsetsAdapter(Window window, BaseRequest client, int clientReqId) {
		super(window, client, clientReqId);
	}
}
