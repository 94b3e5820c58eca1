package unnamed;

/**
 * A pool of reusable objects (libGDX's Pool): c makes a new one, d takes one, a gives one back, b
 * gives back all of an array.
 */
public abstract class Pool extends com.badlogic.gdx.utils.Pool {

	public Pool() {
		super();
	}

	public Pool(int max) {
		super(16, max);
	}

	public abstract Object c();

	@Override
	protected final Object newObject() {
		return c();
	}

	public Object d() {
		return obtain();
	}

	public void a(Object object) {
		free(object);
	}

	public void b(ActionArray array) {
		freeAll(array);
	}
}
