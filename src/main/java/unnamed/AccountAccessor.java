package unnamed;

import android.os.IInterface;

/** The account accessor interface a Play services caller may hand over a binder. */
public interface AccountAccessor extends IInterface {
}
