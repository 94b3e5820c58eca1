/*
 * Hands a back callback to the window's dispatcher at default priority, so the callback runs when
 * the back gesture is invoked.
 */
package unnamed;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Registers the back gesture's callback (API 33 on).
 */
public final class BackInvokedCompat {

	private BackInvokedCompat() {}

	public static void registerCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
		dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
	}
}
