package unnamed;

import com.badlogic.gdx.utils.IntArray;

/**
 * A growable ordered int array: libGDX's IntArray, with resize open to the code that fills it.
 */
public class IntStack extends IntArray {

	// flags is not read: every IntStack keeps its order
	public IntStack(int capacity, int flags) {
		super(true, capacity);
	}

	@Override
	public int[] resize(int newSize) {
		return super.resize(newSize);
	}
}
