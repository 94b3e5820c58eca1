package unnamed;

/** Turns one value into another (a database into the events read from it, an event into bytes). */
public interface Transform {
	Object apply(Object value);
}
