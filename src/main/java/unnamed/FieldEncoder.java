package unnamed;

import java.io.IOException;

/** Writes single values of a field in the protocol buffer encoding; inline leaves out the tag. */
public interface FieldEncoder {
	void encodeString(FieldDescriptor field, String value, boolean inline) throws IOException;

	void encodeInt(FieldDescriptor field, int value, boolean inline) throws IOException;
}
