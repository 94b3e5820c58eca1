package unnamed;

/**
 * Stand-in for the Firebase transport's function (not served here): turns one value into another
 * (a database into the events read from it, an event into bytes).
 */
public interface Transform {
	Object apply(Object value);
}
