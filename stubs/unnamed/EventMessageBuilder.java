package unnamed;

/** Stand-in for Play billing's logged event builder (not served here): builds a EventMessage. */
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
