package unnamed;

/** The log requests sent to the logging backend in one upload. */
public abstract class LogRequestBatch {
}
