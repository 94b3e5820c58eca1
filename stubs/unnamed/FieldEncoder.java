package unnamed;

import java.io.IOException;

/**
 * Stand-in for Firebase encoders' field value encoder (not served here): writes single values of a
 * field in the protocol buffer encoding; inline leaves out the tag.
 */
public interface FieldEncoder {
	void encodeString(FieldDescriptor field, String value, boolean inline) throws IOException;

	void encodeInt(FieldDescriptor field, int value, boolean inline) throws IOException;
}
