package unnamed;

/** Base of the empty event messages. */
public abstract class Event {
}
