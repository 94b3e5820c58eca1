/*
 * Runs once a service binder arrives and stores a service interface on the shared
 * UpdateServiceClient. It uses the binder's local interface when that already implements
 * IAppUpdateService, and otherwise wraps the binder in AppUpdateServiceProxy. It then links the
 * client's death recipient, clears the binding flag and runs the queued tasks in order before
 * emptying the queue.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;

public final class BindServiceTask extends CallbackTask {
    public final IBinder binder;
    public final ServiceConnectionWrapper service;

    public BindServiceTask(ServiceConnectionWrapper service, IBinder binder) {
        this.service = service;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        UpdateServiceClient manager = service.client;
        IBinder serviceBinder = binder;
        IAppUpdateService updateService;
        // A null binder stores a null service.
        if (serviceBinder == null) {
            updateService = null;
        } else {
            IInterface queryLocalInterface =
                    serviceBinder.queryLocalInterface(
                            "com.google.android.play.core.appupdate.protocol.IAppUpdateService");
            if (queryLocalInterface instanceof IAppUpdateService) {
                updateService = (IAppUpdateService) queryLocalInterface;
            } else {
                updateService = new AppUpdateServiceProxy(serviceBinder);
            }
        }
        manager.updateService = updateService;

        manager.logger.logInfo("linkToDeath");
        try {
            manager.updateService.asBinder().linkToDeath(manager.deathRecipient, 0);
        } catch (RemoteException remoteException) {
            manager.logger.logError(remoteException, "linkToDeath failed");
        }

        // Binding is cleared before the queued tasks run, so those tasks see the connection as
        // established.
        manager.binding = false;
        ArrayList pendingTasks = manager.pendingTasks;
        // The size is read once, so only tasks queued before the loop are run here; the clear
        // afterwards empties the whole list.
        int size = pendingTasks.size();
        for (int i = 0; i < size; i++) {
            ((Runnable) pendingTasks.get(i)).run();
        }
        manager.pendingTasks.clear();
    }
}
