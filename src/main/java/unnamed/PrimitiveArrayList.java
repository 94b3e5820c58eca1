/*
 * Keeps a repeated int field as boxed Integers in an IndexedArrayList; getInt unboxes one element,
 * and skip copies every element into a new list of the given capacity.
 */
package unnamed;

/** A message's repeated int field over a list of Integers. */
public final class PrimitiveArrayList extends IndexedArrayList implements PrimitiveList {
	public static final PrimitiveArrayList EMPTY = new PrimitiveArrayList(0);

	public PrimitiveArrayList(int capacity) {
		super(capacity);
	}

	@Override
	public int getInt(int index) {
		return (Integer) get(index);
	}

	@Override
	public IndexedList skip(int capacity) {
		// The copy must fit the current elements: with three elements, capacity 2 throws, while
		// capacity 5 gives a new list holding the same three.
		if (capacity < size()) {
			throw new IllegalArgumentException();
		}
		PrimitiveArrayList copy = new PrimitiveArrayList(capacity);
		copy.addAll(this);
		return copy;
	}
}
