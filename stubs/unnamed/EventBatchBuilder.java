package unnamed;

/** Stand-in for Play billing's log record builder (not served here): builds a EventBatch. */
public final class EventBatchBuilder extends ByteWrapper {
	public EventBatchBuilder(EventBatch defaultInstance) {
		super(defaultInstance);
	}

	public EventBatchBuilder mergeEvent(EventMessage message) {
		copyOnWrite();
		EventBatch.setEventMessage((EventBatch) instance, message);
		return this;
	}
}
