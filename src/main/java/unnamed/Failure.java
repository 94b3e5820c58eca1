/*
 * Holds a non-null throwable as a failure result, with two shared instances whose causes carry
 * fixed codes 0 and 1.
 */
package unnamed;

import java.util.Objects;

public final class Failure {
    public static final Failure FINISH_FAILED = new Failure(new FailureCause(0, "Failure occurred while trying to finish a future."));
    public static final Failure NULL_CAUSE = new Failure(new FailureCause(1, "Failure.exception is unexpectedly null."));

    public final Throwable cause;

    public Failure(Throwable exception) {
        // Null is rejected before assignment, so cause is never null on a built instance.
        Objects.requireNonNull(exception);
        cause = exception;
    }
}
