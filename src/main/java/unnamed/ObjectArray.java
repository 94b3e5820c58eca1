/*
 * Growable object list: the backing array starts at four slots and doubles when full, 4 then 8
 * then 16.
 */
package unnamed;

import java.util.Arrays;

/** A growable array of objects in insertion order. */
public final class ObjectArray {
	public Object[] elements = new Object[4];
	public int size;

	public void add(Object element) {
		if (size == elements.length) {
			elements = Arrays.copyOf(elements, size * 2);
		}
		elements[size++] = element;
	}

	public Object removeAt(int index) {
		Object old = elements[index];
		// index must be below size; later elements shift down one and the freed last slot is
		// nulled.
		System.arraycopy(elements, index + 1, elements, index, size - index - 1);
		elements[--size] = null;
		return old;
	}
}
