package unnamed;

/** Stand-in for Play Core's executors: where update results are handed on. */
public final class UpdateExecutors {

	public static final CallbackExecutor DEFAULT = new CallbackExecutor();
}
