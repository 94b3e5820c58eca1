package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;

/** The keys of an ArrayMap, as a set that removes through to the map. */
public final class KeySetView extends AbstractSet {
	public final ArrayMap map;

	public KeySetView(ArrayMap map) {
		this.map = map;
	}

	@Override
	public Iterator iterator() {
		return new CollectionIterator(map, 0);
	}

	@Override
	public int size() {
		return map.size;
	}

	@Override
	public boolean contains(Object o) {
		return map.containsKey(o);
	}

	@Override
	public boolean remove(Object o) {
		int index = map.indexOfKey(o);
		if (index < 0) return false;
		map.removeAt(index);
		return true;
	}

	@Override
	public void clear() {
		map.clear();
	}
}
