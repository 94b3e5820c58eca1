package unnamed;

/** A value made on the first get() and kept. */
public class LazyValue {
	public final Provider source;
	public volatile Object value;
	public volatile boolean made;

	public LazyValue(Provider source) {
		this.source = source;
	}

	public Object get() {
		if (!made) {
			synchronized (this) {
				if (!made) {
					value = source.get();
					made = true;
				}
			}
		}
		return value;
	}
}
