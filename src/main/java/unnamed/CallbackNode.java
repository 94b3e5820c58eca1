/*
 * A node in a singly linked list that pairs a task with the executor it runs on; EMPTY is a shared
 * node whose task and executor are null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class CallbackNode {
    public static final CallbackNode EMPTY = new CallbackNode();
    public final Runnable task;
    public final Executor executor;
    public CallbackNode next;

    public CallbackNode() {
        this.task = null;
        this.executor = null;
    }

    public CallbackNode(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
