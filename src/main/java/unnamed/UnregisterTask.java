/*
 * An API task with code 4 that removes the null-keyed registration from a client request and
 * reports the outcome through a task source. execute runs unregister and routes failures: a
 * dead-object error becomes a failed status and is rethrown, other remote errors become a failed
 * status, and runtime errors go straight to the source. When no registration exists, the result is
 * false.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class UnregisterTask extends ApiTask {
    public final TaskSource resultSource;

    public UnregisterTask(TaskSource completion) {
        super(4);
        resultSource = completion;
    }

    @Override
    public final boolean accepts(ClientRequest request) {
        // Returns false whether or not a registration exists; a present one only adds a warning.
        if (request.registrations.get(null) == null) {
            return false;
        }
        Log2.warn();
        return false;
    }

    @Override
    public final FeatureFlag[] getFeatures(ClientRequest request) {
        // Returns null in both cases; the warning is logged only when a registration exists.
        if (request.registrations.get(null) == null) {
            return null;
        }
        Log2.warn();
        return null;
    }

    @Override
    public final void onFailure(Status status) {
        // Wraps the status in an exception so the task source fails with a Throwable.
        ApiException exception = new ApiException(status);
        resultSource.setError(exception);
    }

    @Override
    public final void onError(Exception exception) {
        resultSource.setError(exception);
    }

    @Override
    public final void execute(ClientRequest request) throws DeadObjectException {
        try {
            // keeps the checked catch clauses below valid
            if (false) {
                throw (DeadObjectException) null;
            }
            unregister(request);
        } catch (DeadObjectException dte) {
            onFailure(ApiTask.toStatus(dte));
            // Rethrown after reporting so the caller also learns the remote side is gone.
            throw dte;
        } catch (RemoteException re) {
            onFailure(ApiTask.toStatus(re));
        } catch (RuntimeException e) {
            // Runtime errors skip the status conversion and fail the source directly.
            resultSource.setError(e);
        }
    }

    @Override
    public final void dispatch(TaskHolder registerToken, boolean cancelCallback) {
    }

    public final void unregister(ClientRequest request) {
        // remove both reads and clears the entry, so a repeated call finds nothing and answers
        // false.
        Object registration = request.registrations.remove(null);
        if (registration == null) {
            resultSource.setResult(Boolean.FALSE);
            return;
        }
        Log2.warn();
    }
}
