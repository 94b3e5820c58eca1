package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An unchanging run of bytes (a protocol buffer byte string) over an array: byteAt checks the
 * index, internalByteAt does not. Iterating gives the bytes in order.
 */
public abstract class IndexedSource2 implements Iterable {
	public final byte[] bytes;

	public IndexedSource2(byte[] bytes) {
		this.bytes = bytes;
	}

	public abstract byte byteAt(int index);

	public abstract byte internalByteAt(int index);

	public abstract int size();

	public int count() {
		return size();
	}

	public Object valueAt(int index) {
		return Byte.valueOf(internalByteAt(index));
	}

	/** Checks that start..end lies in 0..size and gives the length. */
	public static int checkRange(int start, int end, int size) {
		int length = end - start;
		if ((start | end | length | (size - end)) < 0) {
			if (start < 0) {
				throw new IndexOutOfBoundsException("Beginning index: " + start + " < 0");
			}
			if (end < start) {
				throw new IndexOutOfBoundsException("Beginning index larger than ending index: " + start + ", " + end);
			}
			throw new IndexOutOfBoundsException("End index: " + end + " >= " + size);
		}
		return length;
	}

	@Override
	public Iterator iterator() {
		return new Iterator() {
			int index = 0;
			final int size = count();

			@Override
			public boolean hasNext() {
				return index < size;
			}

			@Override
			public Object next() {
				int i = index;
				if (i >= size) {
					throw new NoSuchElementException();
				}
				index = i + 1;
				return valueAt(i);
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		};
	}
}
