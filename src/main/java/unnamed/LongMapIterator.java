package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the values of a LongMap; the zero key's value comes first. */
public final class LongMapIterator extends MapIterator3 implements Iterator {
	public boolean first;

	public LongMapIterator(LongMap map) {
		super(map);
	}

	@Override
	public boolean hasNext() {
		return hasNext;
	}

	@Override
	public Object next() {
		if (!hasNext) throw new NoSuchElementException();
		LongMap map = (LongMap) source;
		Object value = nextIndex == -1 ? map.zeroValue : map.values[nextIndex];
		lastIndex = nextIndex;
		advance();
		return value;
	}
}
