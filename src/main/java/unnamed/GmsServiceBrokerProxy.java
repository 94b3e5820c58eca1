package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

///  Client proxy for the GMS service-broker binder; `binder` is the broker's handle.
public final class GmsServiceBrokerProxy implements IInterface {

    public final IBinder binder;

    public GmsServiceBrokerProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    ///  Sends the service request described by `request` to the broker, with `callback` as the
    ///  binder that receives the result.
    public final void getService(BrokerCallback callback, ServiceRequest request) {
        try {
            var local = Parcel.obtain();
            var remote = Parcel.obtain();
            try {
                local.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
                local.writeStrongBinder(callback);
                local.writeInt(1);
                request.writeToParcel(local, 0);
                binder.transact(46, local, remote, 0);
                remote.readException();
            } finally {
                remote.recycle();
                local.recycle();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as RemoteException without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
