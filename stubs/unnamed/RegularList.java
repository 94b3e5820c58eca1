package unnamed;

/** Stand-in for Guava's RegularImmutableList (not on the class path): an ImmutableList over an array. */
public final class RegularList extends ImmutableList {
	public static final RegularList EMPTY = new RegularList(new Object[0]);

	public final Object[] array;

	public RegularList(Object[] array) {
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
