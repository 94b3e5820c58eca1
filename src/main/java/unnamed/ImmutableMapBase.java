package unnamed;

/** A map that cannot change, with size entries; get gives null for a missing key. */
public abstract class ImmutableMapBase {
	public int size;

	public abstract Object get(Object key);
}
