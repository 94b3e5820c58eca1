/*
 * Abstract base for request-coded tasks: subclasses decide acceptance of a ClientRequest, needed
 * feature flags, execution, dispatch, and failure or error reporting.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiTask {
    public final int requestCode;

    public ApiTask(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Builds a Status with code 19 whose message is the exception's simple class name and text,
     * e.g. "DeadObjectException: gone".
     */
    public static Status toStatus(RemoteException e) {
        String message = e.getClass().getSimpleName() + ": " + e.getLocalizedMessage();
        return new Status(19, message, null, null);
    }

    public abstract boolean accepts(ClientRequest request);

    public abstract FeatureFlag[] getFeatures(ClientRequest request);

    public abstract void onFailure(Status status);

    public abstract void onError(Exception error);

    public abstract void execute(ClientRequest request) throws DeadObjectException;

    public abstract void dispatch(TaskHolder computation, boolean flag);
}
