package unnamed;

/** Makes the next result from a completed task; what it throws fails the next task. */
public interface Computable {
	Object producePair(PendingTask task) throws Exception;
}
