package unnamed;

import android.content.Context;

/**
 * Stand-in for the Firebase transport's store part provider (not served here): gives a part of the
 * transport's event store, made from the component's context: kind 0 the app's package name, kind
 * 1 the events database (EventDatabase).
 */
public final class KeyedSource implements Provider, InstanceSource {
	public final TaggedHolder pool;
	public final int kind;

	public KeyedSource(TaggedHolder pool, int kind) {
		this.pool = pool;
		this.kind = kind;
	}

	@Override
	public Object get() {
		Context context = (Context) pool.payload;
		if (kind == 0) {
			return context.getPackageName();
		}
		return new EventDatabase(context);
	}
}
