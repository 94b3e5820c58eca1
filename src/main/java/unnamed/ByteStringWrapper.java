/*
 * Adds no behaviour of its own and passes the generated message straight to ByteWrapper.
 */
package unnamed;

public final class ByteStringWrapper extends ByteWrapper {
    public ByteStringWrapper(GeneratedMessage bytes) {
        super(bytes);
    }
}
