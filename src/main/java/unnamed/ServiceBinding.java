package unnamed;

import android.content.Context;

/** A purchase result source, its store and the context they are bound in. */
public final class ServiceBinding {
	public final ResultHolder source;
	public final ServiceStore store;
	public final Context context;

	public ServiceBinding(ResultHolder source, ServiceStore store, Context context) {
		this.source = source;
		this.store = store;
		this.context = context;
	}
}
