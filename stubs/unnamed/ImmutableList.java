package unnamed;

import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * The base of the first commit's own Guava-style list views (SubList, ImmutableSubList,
 * EntryListView; ImmutableSetBase.asList), which Guava's ImmutableList can't be: its constructor
 * and members are package-private. Users of Guava's list import
 * com.google.common.collect.ImmutableList, which shadows this class. A list that cannot change;
 * sub lists share the backing array.
 */
public abstract class ImmutableList extends AbstractList<Object> implements RandomAccess {

	static final ImmutableList EMPTY = new ArrayView(new Object[0]);

	public static final FixedListIterator EMPTY_ITERATOR = new FixedListIterator(EMPTY, 0);

	/** The first length elements of the array (which the list then shares). */
	public static ImmutableList fromArray(Object[] elements, int length) {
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
	public ImmutableList subList(int fromIndex, int toIndex) {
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
	static final class ArrayView extends ImmutableList {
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
