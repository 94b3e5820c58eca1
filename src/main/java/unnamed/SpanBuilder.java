/*
 * Only hands the default SpanMessage to ByteWrapper's constructor.
 */
package unnamed;

/** Builds a SpanMessage. */
public final class SpanBuilder extends ByteWrapper {
	public SpanBuilder(SpanMessage defaultInstance) {
		super(defaultInstance);
	}
}
