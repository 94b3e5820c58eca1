/*
 * Runnable base whose run calls execute and passes any Exception to the callback's setError, or
 * drops it when no callback was given.
 */
package unnamed;

public abstract class CallbackTask implements Runnable {
    public final TaskSource callback;

    public CallbackTask() {
        this.callback = null;
    }

    public CallbackTask(TaskSource callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            if (callback != null) {
                callback.setError(exception);
            }
        }
    }

    public abstract void execute();
}
