/*
 * Writer for string and boolean values; each call returns a ValueWriter, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface ValueWriter {
  ValueWriter writeString(String a) throws IOException;
  ValueWriter writeBoolean(boolean b) throws IOException;
}
