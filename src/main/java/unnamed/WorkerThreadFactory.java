/*
 * Builds a plain new thread for each runnable the pool hands over, named with a fixed prefix plus
 * a counter, so names run _0, _1, _2 in the order threads are made.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the worker threads of WorkerHolder's pool, numbered in order. */
public final class WorkerThreadFactory implements ThreadFactory {
	public final int kind;
	public final AtomicInteger count = new AtomicInteger(0);

	public WorkerThreadFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setName("arch_disk_io_" + count.getAndIncrement());
		return thread;
	}
}
