package unnamed;

/** Wraps a value into a Holder; null gives Holder.EMPTY. */
public final class Converter {
	private Converter() {}

	public static Holder convert(Value value) {
		return value == null ? Holder.EMPTY : new Holder(value);
	}
}
