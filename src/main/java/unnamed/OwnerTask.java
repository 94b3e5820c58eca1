/*
 * Request outcome handler bound to a ServiceClient: both success and failure go to the client's
 * report callbacks, and a failure is also passed to the client's own failure handler.
 */
package unnamed;

import android.os.Bundle;

public final class OwnerTask extends OwnerRequest
{
  public final ServiceClient host;

  public OwnerTask(ServiceClient host, int apiClient, Bundle entry) {
    super(host, apiClient, entry);
    this.host = host;
  }

  @Override
  public final boolean handleSuccess()
  {
    ServiceClient owner = host;
    owner.reportCallbacks.report(ConnectionResult.RESULT_SUCCESS);
    return true;
  }

  @Override
  public final void handleFailure(ConnectionResult connectionResult) {
    ServiceClient owner = host;
    // getClass() throws NullPointerException if host is null, before anything is reported.
    owner.getClass();
    owner.reportCallbacks.report(connectionResult);
    owner.handleConnectionFailure(connectionResult);
  }
}
