package unnamed;

/** Makes a provider's value once and keeps it. */
public final class Memoizer {
	private Memoizer() {}

	public static LazyValue of(Provider source) {
		if (source instanceof LazyValue) {
			return (LazyValue) source;
		}
		return new LazyValue(source);
	}
}
