/*
 * Immutable holder for a typed byte payload and a flag saying whether the bytes are compressed.
 */
package unnamed;

public final class Payload {
    public final int type;
    public final byte[] data;
    public final boolean compressed;

    public Payload(int type, byte[] data, boolean compressed) {
        this.type = type;
        this.data = data;
        this.compressed = compressed;
    }
}
