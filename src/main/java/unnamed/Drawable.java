package unnamed;

/** Marks a handler of several callbacks; it has no members of its own. */
public interface Drawable {
}
