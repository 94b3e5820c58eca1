package unnamed;

/**
 * Stand-in for Play billing's result details builder (not served here): builds a DetailsMessage.
 */
public final class DetailsBuilder extends ByteWrapper {
	public DetailsBuilder(DetailsMessage defaultInstance) {
		super(defaultInstance);
	}
}
