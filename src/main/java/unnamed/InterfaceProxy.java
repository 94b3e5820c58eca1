/*
 * A client-side binder proxy: a request parcel is created stamped with the interface descriptor
 * and filled by the caller, then sent by request code to the remote binder. Every transact helper
 * recycles the request parcel and reads any remote exception from the reply. The helpers that
 * return a reply hand it to the caller, who must recycle it, while transactVoid recycles both
 * parcels itself.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InterfaceProxy implements IInterface {
    public final int version;
    public final IBinder remote;
    public final String descriptor;

    public InterfaceProxy(IBinder remote, String descriptor, int version) {
        this.version = version;
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public Parcel createRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Checked exceptions such as RemoteException are rethrown undeclared through sneakyThrow; on a
     * RuntimeException the reply is recycled before the rethrow so it is not leaked.
     */
    public Parcel transactForReply(Parcel data, int requestCode) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(requestCode, data, obtain, 0);
                // readException throws whatever exception the remote side wrote into the reply, if
                // there is one.
                obtain.readException();
                return obtain;
            } catch (RuntimeException e) {
                obtain.recycle();
                throw e;
            } finally {
                data.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public void transactVoid(Parcel data, int requestCode) {
        try {
            Parcel obtain = Parcel.obtain();
            try {
                this.remote.transact(requestCode, data, obtain, 0);
                obtain.readException();
            } finally {
                data.recycle();
                obtain.recycle();
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public Parcel createRequestParcelForTransact() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.descriptor);
        return obtain;
    }

    /**
     * Behaves like transactForReply, but declares RemoteException instead of rethrowing it
     * undeclared.
     */
    public Parcel transactWithReply(Parcel data, int requestCode) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            this.remote.transact(requestCode, data, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
