package unnamed;

/**
 * Stand-in for the Firebase transport's scheduler parts (not served here): the transport's
 * scheduler parts: executor, backend registry, work scheduler, event store and guard.
 */
public final class Assembler {
	public final ValueSource executor;
	public final ValueSource backendRegistry;
	public final MultiHolder workScheduler;
	public final ValueSource eventStore;
	public final ValueSource guard;

	public Assembler(ValueSource executor, ValueSource backendRegistry, MultiHolder workScheduler, ValueSource eventStore, ValueSource guard) {
		this.executor = executor;
		this.backendRegistry = backendRegistry;
		this.workScheduler = workScheduler;
		this.eventStore = eventStore;
		this.guard = guard;
	}
}
