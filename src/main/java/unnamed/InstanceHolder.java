package unnamed;

/** Holds one instance and gives it. */
public final class InstanceHolder implements Provider {
	public final Object instance;

	public InstanceHolder(Object instance) {
		this.instance = instance;
	}

	@Override
	public Object get() {
		return instance;
	}
}
