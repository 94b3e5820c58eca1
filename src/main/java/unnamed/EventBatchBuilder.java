package unnamed;

/** Builds a EventBatch. */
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
