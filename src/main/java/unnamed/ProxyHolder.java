/*
 * Adds nothing to ByteWrapper; its constructor just forwards the generated message.
 */
package unnamed;

public final class ProxyHolder extends ByteWrapper
{
    public ProxyHolder(final GeneratedMessage byteString) {
        super(byteString);
    }
}
