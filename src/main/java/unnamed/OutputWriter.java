package unnamed;

/**
 * Writes a message's bytes into an array: position is the next byte to write, limit the end of
 * the space, writer the field writer that goes with this output once made.
 */
public final class OutputWriter {
	public final byte[] buffer;
	public final int limit;
	public int position;
	public TaggedHolder writer;

	public OutputWriter(byte[] buffer, int length) {
		this.buffer = buffer;
		this.limit = length;
	}

	public void writeRawByte(byte value) throws OutputException {
		if (position >= limit) {
			throw new OutputException("Pos: " + position + ", limit: " + limit + ", len: 1");
		}
		buffer[position++] = value;
	}

	/** An unsigned varint: seven bits a byte, low bits first, the top bit set on all but the last. */
	public void writeVarint(long value) throws OutputException {
		while ((value & ~0x7FL) != 0) {
			writeRawByte((byte) ((value & 0x7F) | 0x80));
			value >>>= 7;
		}
		writeRawByte((byte) value);
	}

	/** A field's tag: its number and wire type. */
	public void writeTag(int field, int wireType) throws OutputException {
		writeVarint((field << 3) | wireType);
	}
}
