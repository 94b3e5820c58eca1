package unnamed;

/** Base of Play services' pending results; PlaceholderTask adds nothing to it. */
public abstract class TaskBase {
}
