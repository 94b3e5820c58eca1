/*
 * ByteWrapper subclass that only passes a generated message to its parent.
 */
package unnamed;

public final class ErrorDelegate extends ByteWrapper
{
    public ErrorDelegate(final GeneratedMessage byteString) {
        super(byteString);
    }
}
