/*
 * Makes a Provider's value once, on the first get(), and returns that same object on every later
 * call.
 */
package unnamed;

/** A value made on the first get() and kept. */
public class LazyValue implements ValueSource, InstanceSource, Provider {
	public final Provider source;
	public volatile Object value;
	public volatile boolean made;

	public LazyValue(Provider source) {
		this.source = source;
	}

	@Override
	public Object getValue() {
		return get();
	}

	@Override
	public Object get() {
		if (!made) {
			synchronized (this) {
				if (!made) {
					value = source.get();
					// Set only after value is stored, so a thread that reads this volatile flag as
					// true also sees value; if source.get() throws, made stays false and the next
					// get() tries again.
					made = true;
				}
			}
		}
		return value;
	}
}
