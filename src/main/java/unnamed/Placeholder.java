package unnamed;

/** A value that stands for "nothing set yet" in a holder. */
public enum Placeholder {
	INSTANCE
}
