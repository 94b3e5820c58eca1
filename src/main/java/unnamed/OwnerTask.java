package unnamed;

import android.os.Bundle;

public final class OwnerTask extends OwnerRequest
{
  public final OwnerHost host;

  public OwnerTask(OwnerHost host, int apiClient, Bundle entry) {
    super(host, apiClient, entry);
    this.host = host;
  }

  @Override
  public final boolean handleSuccess()
  {
    OwnerHost owner = host;
    owner.reportCallbacks.report(e5.f);
    return true;
  }

  @Override
  public final void handleFailure(e5 connectionResult) {
    OwnerHost owner = host;
    owner.getClass();
    owner.reportCallbacks.report(connectionResult);
    owner.handleConnectionFailure(connectionResult);
  }
}
