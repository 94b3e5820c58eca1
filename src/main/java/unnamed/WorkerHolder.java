/*
 * A process-wide singleton created on first request that also creates a four-thread worker pool.
 */
package unnamed;

import java.util.concurrent.Executors;

public final class WorkerHolder {

    /**
     * volatile so that threads taking the unlocked fast path see a fully built instance.
     */
    public static volatile WorkerHolder instance;
    public final Object taskLock;

    // Mode 1 holds a plain lock object and starts the worker pool; any other mode wraps a mode-1 instance.
    public WorkerHolder(int mode) {
        switch (mode) {
            case 1:
                this.taskLock = new Object();
                Executors.newFixedThreadPool(4, new WorkerThreadFactory(0));
                return;
            default:
                this.taskLock = new WorkerHolder(1);
                return;
        }
    }

    /**
     * Double-checked locking: once the instance is set, the fast path skips the lock, and the
     * second check inside the lock stops two threads from each building one.
     */
    public static WorkerHolder getInstance() {
        if (WorkerHolder.instance != null) {
            return WorkerHolder.instance;
        }
        synchronized (WorkerHolder.class) {
            if (WorkerHolder.instance == null) {
                // Built with mode 0, the wrapping form.
                WorkerHolder.instance = new WorkerHolder(0);
            }
            return WorkerHolder.instance;
        }
    }

}
