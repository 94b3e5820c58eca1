/*
 * Wraps a ConnectionResult and refuses to build unless the result has a non-zero status code and a
 * non-null resolution.
 */
package unnamed;

/**
 *  An exception that carries a ConnectionResult with a non-null resolution.
 */
public final class ResolvableConnectionException extends Exception {

    public final ConnectionResult connectionResult;

    public ResolvableConnectionException(ConnectionResult connectionResult) {

        super();

        boolean isResolvable = (connectionResult.statusCode != 0) && (connectionResult.resolution != null);
        if (!isResolvable) {
            // If this helper returns, throw null raises a NullPointerException, so a rejected
            // result never yields an instance.
            Dispatcher.illegalArgumentMessage(
                    "ResolvableConnectionException can only be created with a connection result containing a resolution.");
            throw null;
        }

        this.connectionResult = connectionResult;
    }
}
