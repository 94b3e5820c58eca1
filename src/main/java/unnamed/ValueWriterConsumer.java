/*
 * ValueHandler that writes its first argument to the ValueWriter passed as the second, as a string
 * when kind is 0 and as a boolean otherwise.
 */
package unnamed;

import java.io.IOException;

public final class ValueWriterConsumer implements ValueHandler {
  /** Case discriminator (0 = String, otherwise boolean). */
  public final int kind;

  @Override
  public final void accept(Object a, Object p) throws IOException {
    switch (kind) {
    case 0: {
      String text = (String) a;
      ((ValueWriter) p).writeString(text);
      break;
    }
    default: {
      // Unboxing throws a NullPointerException if the value passed is a null Boolean.
      Boolean b = (Boolean) a;
      ((ValueWriter) p).writeBoolean(b);
      break;
    }
    }
  }

  public ValueWriterConsumer(int kind) {
    this.kind = kind;
  }
}
