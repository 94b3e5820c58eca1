package unnamed;

/** Holds a Value or nothing (EMPTY). */
public final class Holder {
	public static final Holder EMPTY = new Holder(null);

	public final Value value;

	public Holder(Value value) {
		this.value = value;
	}

	public boolean isPresent() {
		return value != null;
	}
}
