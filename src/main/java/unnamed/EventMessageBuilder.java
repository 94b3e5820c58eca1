package unnamed;

/** Builds a EventMessage. */
public final class EventMessageBuilder extends ByteWrapper {
	public EventMessageBuilder(EventMessage defaultInstance) {
		super(defaultInstance);
	}

	public EventMessageBuilder setDetails(DetailsBuilder details) {
		copyOnWrite();
		EventMessage.setDetails((EventMessage) instance, (DetailsMessage) details.build());
		return this;
	}
}
