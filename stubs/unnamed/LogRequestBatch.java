package unnamed;

/**
 * Stand-in for the Firebase transport's log request batch (not served here): the log requests sent
 * to the logging backend in one upload.
 */
public abstract class LogRequestBatch {
}
