package unnamed;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Stand-in for Guava's ImmutableList (not on the class path): a list that cannot change; sub
 * lists share the backing array.
 */
public abstract class ImmutableList extends AbstractList<Object> implements RandomAccess {

	/** A copy of the collection's elements, which must not be null. */
	public static ImmutableList copyOf(Collection collection) {
		Object[] elements = collection.toArray();
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null) throw new NullPointerException("at index " + i);
		}
		return elements.length == 0 ? RegularList.EMPTY : new RegularList(elements);
	}

	public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator(RegularList.EMPTY, 0);

	/** The first length elements of the array (which the list then shares). */
	public static ImmutableList fromArray(Object[] elements, int length) {
		if (length == 0) return RegularList.EMPTY;
		if (length < elements.length) elements = java.util.Arrays.copyOf(elements, length);
		return new RegularList(elements);
	}

	/** True for a list that shows part of a larger one (a sub list). */
	public boolean isPartialView() {
		return false;
	}

	public boolean isFixedSize() {
		return false;
	}

	@Override
	public FixedListIterator listIterator(int index) {
		return new FixedListIterator(this, index);
	}

	/** The array the elements are read from, from getStartIndex() to getEndIndex(). */
	public abstract Object[] internalArray();

	public abstract int getStartIndex();

	public abstract int getEndIndex();

	@Override
	public ImmutableList subList(int fromIndex, int toIndex) {
		GamesStatusHelper.checkPositionIndexes(fromIndex, toIndex, size());
		int length = toIndex - fromIndex;
		if (length == size()) return this;
		return length == 0 ? RegularList.EMPTY : new ImmutableSubList(this, fromIndex, length);
	}

	/** Copies the elements to the start of dst and gives how many were copied. */
	public int copyIntoArray(Object[] dst) {
		int size = size();
		System.arraycopy(internalArray(), getStartIndex(), dst, 0, size);
		return size;
	}
}
