package unnamed;

import java.util.Map;

/**
 * Stand-in for Firebase encoders' JSON encoder config (not served here): the encoders by class
 * that JSON encoding uses, its fallback, and whether null values are left out.
 */
public final class EncoderConfig {
	public final Map objectEncoders;
	public final Map valueEncoders;
	public final BaseResource fallbackEncoder;
	public final boolean ignoreNullValues;

	public EncoderConfig(Map objectEncoders, Map valueEncoders, BaseResource fallbackEncoder, boolean ignoreNullValues) {
		this.objectEncoders = objectEncoders;
		this.valueEncoders = valueEncoders;
		this.fallbackEncoder = fallbackEncoder;
		this.ignoreNullValues = ignoreNullValues;
	}
}
