/*
 * A concrete InterfaceProxy that adds nothing and passes the binder, descriptor and version
 * straight through.
 */
package unnamed;

import android.os.IBinder;

public final class DefaultInterfaceProxy extends InterfaceProxy {
    public DefaultInterfaceProxy(IBinder remote, String descriptor, int version) {
        super(remote, descriptor, version);
    }
}
