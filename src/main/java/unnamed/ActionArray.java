package unnamed;

import com.badlogic.gdx.utils.Array;

/**
 * libGDX's Array under the name its callers here use, with the constructors and calls they make.
 */
public class ActionArray extends Array {

	public ActionArray() {
		super();
	}

	public ActionArray(int capacity, boolean ordered) {
		super(ordered, capacity);
	}

	/** The backing array comes from source, which makes arrays of the wanted element type. */
	public ActionArray(boolean ordered, int capacity, IndexedSource source) {
		super(ordered, capacity);
		this.items = (Object[]) source.get(capacity);
	}

	public boolean remove(Object value, boolean identity) {
		return removeValue(value, identity);
	}

	public int indexOf(Object value) {
		return indexOf(value, true);
	}

	public void addAll(Object[] array, int count) {
		addAll(array, 0, count);
	}
}
