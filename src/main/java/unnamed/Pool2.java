package unnamed;

/** A pool whose new objects come from a factory. */
public final class Pool2 extends ObjectPool {

	public final Factory factory;

	public Pool2(Factory factory) {
		this.factory = factory;
	}

	@Override
	protected Object newObject() {
		return factory.get();
	}
}
