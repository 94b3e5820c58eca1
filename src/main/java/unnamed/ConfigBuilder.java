/*
 * Hands the default message to ByteWrapper, which starts instance from its dynamicMethod(4).
 */
package unnamed;

/** Builds a ConfigMessage. */
public final class ConfigBuilder extends ByteWrapper {
	public ConfigBuilder(ConfigMessage defaultInstance) {
		super(defaultInstance);
	}
}
