package unnamed;

import android.os.IInterface;

/**
 * Stand-in for Play Core's update service interface (not served here): a binder interface of the
 * store's update service, as BindServiceTask finds it locally.
 */
public interface Parcelable2 extends IInterface {
}
