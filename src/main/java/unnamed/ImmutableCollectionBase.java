package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;

/** A collection that cannot change: every change throws. asList() gives its elements as a list. */
public abstract class ImmutableCollectionBase extends AbstractCollection {
	public static final Object[] EMPTY_ARRAY = new Object[0];

	public AbstractListView asList() {
		Object[] elements = toArray(EMPTY_ARRAY);
		return AbstractListView.fromArray(elements, elements.length);
	}

	/** Copies the elements to the start of dst and gives how many were copied. */
	public int copyIntoArray(Object[] dst) {
		int i = 0;
		for (Object element : this) {
			dst[i++] = element;
		}
		return i;
	}

	@Override
	public final boolean add(Object e) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean remove(Object o) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean removeAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean retainAll(Collection c) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		throw new UnsupportedOperationException();
	}
}
