/*
 * Builds a ConfigMessage2 starting from the given default instance.
 */
package unnamed;

/** Builds a ConfigMessage2. */
public final class MessageBuilder extends ByteWrapper {
	public MessageBuilder(ConfigMessage2 defaultInstance) {
		super(defaultInstance);
	}
}
