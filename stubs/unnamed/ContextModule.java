package unnamed;

import android.content.Context;

/** Stand-in for Play Core's context module: the application context the update manager uses. */
public final class ContextModule {

	public final Context context;

	public ContextModule(Context context) {
		this.context = context;
	}
}
