package unnamed;

/** Marks a handler of one kind of item; it has no members of its own. */
public interface ItemHandler {
}
