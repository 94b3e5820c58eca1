package unnamed;

/**
 * Stand-in for Firebase components' registrar (not served here): where a component registration
 * reports to; TaskHolder only takes it.
 */
public interface Sink {
}
