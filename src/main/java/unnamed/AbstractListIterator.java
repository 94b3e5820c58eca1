package unnamed;

import java.util.ListIterator;

/** A list iterator that cannot change its list: remove() throws. */
public abstract class AbstractListIterator implements ListIterator {
	public final int kind;

	public AbstractListIterator(int kind) {
		this.kind = kind;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException();
	}
}
