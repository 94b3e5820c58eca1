package unnamed;

import android.os.IInterface;

/**
 * Stand-in for Play Core's IAppUpdateService (not served here): a binder interface of the
 * store's update service, as BindServiceTask finds it locally.
 */
public interface IAppUpdateService extends IInterface {
}
