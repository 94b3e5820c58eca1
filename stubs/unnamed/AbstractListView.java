package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * Stand-in for Guava's ImmutableList as the base of the list views that the game's files carry
 * their own copies of (SubList, ImmutableSubList, EntryListView; ImmutableSetBase.asList). Users
 * of the list itself take Guava's com.google.common.collect.ImmutableList; this base stays because
 * Guava's class can't be extended outside its package. A list that cannot change; sub lists share
 * the backing array.
 */
public abstract class AbstractListView extends AbstractList<Object> implements RandomAccess {

	static final AbstractListView EMPTY = new ArrayView(new Object[0]);

	public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator(EMPTY, 0);

	/** The first length elements of the array (which the list then shares). */
	public static AbstractListView fromArray(Object[] elements, int length) {
		if (length == 0) return EMPTY;
		if (length < elements.length) elements = java.util.Arrays.copyOf(elements, length);
		return new ArrayView(elements);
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
	public AbstractListView subList(int fromIndex, int toIndex) {
		GamesStatusHelper.checkPositionIndexes(fromIndex, toIndex, size());
		int length = toIndex - fromIndex;
		if (length == size()) return this;
		return length == 0 ? EMPTY : new ImmutableSubList(this, fromIndex, length);
	}

	/** Copies the elements to the start of dst and gives how many were copied. */
	public int copyIntoArray(Object[] dst) {
		int size = size();
		System.arraycopy(internalArray(), getStartIndex(), dst, 0, size);
		return size;
	}

	/** The list over a whole array. */
	static final class ArrayView extends AbstractListView {
		final Object[] array;

		ArrayView(Object[] array) {
			this.array = array;
		}

		@Override
		public Object get(int index) {
			GamesStatusHelper.checkElementIndex(index, array.length);
			return array[index];
		}

		@Override
		public int size() {
			return array.length;
		}

		@Override
		public Object[] internalArray() {
			return array;
		}

		@Override
		public int getStartIndex() {
			return 0;
		}

		@Override
		public int getEndIndex() {
			return array.length;
		}
	}
}
