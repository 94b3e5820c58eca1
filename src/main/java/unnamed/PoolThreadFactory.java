package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the daemon threads of the HTTP request pool, numbered in order. */
public final class PoolThreadFactory implements ThreadFactory {
	public final int kind;
	public AtomicInteger counter = new AtomicInteger();

	public PoolThreadFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "NetThread" + counter.getAndIncrement());
		thread.setDaemon(true);
		return thread;
	}
}
