/*
 * A ByteWrapper subtype that adds nothing of its own and passes the message straight to the
 * ByteWrapper constructor.
 */
package unnamed;

public final class ReadOnlyWrapper extends ByteWrapper {
   public ReadOnlyWrapper(GeneratedMessage message) {
      super(message);
   }
}
