/*
 * Byte source over the first size bytes of an array, with a bounds-checked byteAt and an unchecked
 * internalByteAt.
 */
package unnamed;

public final class BoundedByteString extends IndexedSource2 {
  public final int end;

  public BoundedByteString(byte[] bytes, int size) {
    super(bytes);
    checkRange(0, size, bytes.length);
    this.end = size;
  }

  @Override
  public final byte byteAt(int index) {
    int i = end;
    // One sign test covers both bounds. With end 4, index 4 gives (4-5)|4 = -1, and any negative
    // index makes the OR negative. Indexes 0 to 3 keep both terms non-negative.
    if (((i - (index + 1)) | index) < 0) {
      if (index < 0) {
        throw new ArrayIndexOutOfBoundsException(StringFormat.withPrefix(index, "Index < 0: "));
      }
      throw new ArrayIndexOutOfBoundsException("Index > length: " + index + ", " + i);
    }
    return this.bytes[index];
  }

  @Override
  public final byte internalByteAt(int index) {
    return this.bytes[index];
  }

  @Override
  public final int size() {
    return this.end;
  }
}
