package unnamed;

/** Builds a DetailsMessage. */
public final class DetailsBuilder extends ByteWrapper {
	public DetailsBuilder(DetailsMessage defaultInstance) {
		super(defaultInstance);
	}
}
