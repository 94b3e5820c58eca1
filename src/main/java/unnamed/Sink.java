package unnamed;

/** Where a component registration reports to; TaskHolder only takes it. */
public interface Sink {
}
