/*
 * closeHandle is resolved only when close() runs, so the EventStore behind it is fetched when
 * closing, not when this object is built.
 */
package unnamed;

import java.io.Closeable;

/**
 * Closes the client supplied by {@link #closeHandle}.
 */
public final class LazyCloser implements Closeable {
	public LazyValue spare;
	public TaggedHolder pool;
	public LazyValue cacheSupplier;
	public KeyedSource sink;
	public LazyValue closeHandle;
	public LazyValue lazyValue;

	@Override
	public final void close() {
		((EventStore) closeHandle.get()).close();
	}
}
