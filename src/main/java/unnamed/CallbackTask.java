package unnamed;

public abstract class CallbackTask implements Runnable {
    public final CompletionHandle callback;

    public CallbackTask() {
        this.callback = null;
    }

    public CallbackTask(CompletionHandle callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception exception) {
            if (callback != null) {
                callback.setException(exception);
            }
        }
    }

    public abstract void execute();
}
