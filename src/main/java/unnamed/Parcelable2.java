package unnamed;

import android.os.IInterface;

/** A binder interface of the store's update service, as BindServiceTask finds it locally. */
public interface Parcelable2 extends IInterface {
}
