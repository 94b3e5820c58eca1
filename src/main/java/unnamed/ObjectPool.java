package unnamed;

import com.badlogic.gdx.utils.Pool;

/** libGDX's Pool under the name its callers here use. */
public abstract class ObjectPool extends Pool {

	public ObjectPool() {
		super();
	}

	public ObjectPool(int max) {
		super(16, max);
	}
}
