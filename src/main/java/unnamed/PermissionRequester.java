/*
 * Sends remote calls about a package and user id in two stages built from the same fields. invoke
 * turns kind 0 or any other kind into a new PermissionRequester of kind 1 or 2, tagged with method
 * key 6697 or 6721, and runs it through the ApiConnection. That call then comes back through
 * accept with a ServiceClient and a TaskSource, where kind 1 sends transaction 7003 and any other
 * kind sends 15001. In both branches a SecurityException is turned into a failure reported on the
 * task source rather than thrown.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class PermissionRequester implements RemoteCallable, ApiCall {
    public final int kind;
    public final String packageName;
    public final int userId;

    /**
     * Parameter order (userId, kind, packageName) differs from the field order, so argument order
     * must be checked at call sites.
     */
    public PermissionRequester(int userId, int kind, String packageName) {
        this.kind = kind;
        this.packageName = packageName;
        this.userId = userId;
    }

    @Override
    public final void accept(Object target, Object result) {
        int kind = this.kind;
        int userId = this.userId;
        String packageName = this.packageName;
        TaskSource gamesCallback = (TaskSource) result;
        ServiceClient client = (ServiceClient) target;
        switch (kind) {
            case 1:
                // Calling getClass dereferences client, so a null client fails here with
                // NullPointerException before any parcel is built.
                client.getClass();
                // The stub wraps the task source so the service's reply can complete it; this
                // branch uses stub type 2, the other branch type 1.
                GamesCallbackStub gamesCallbackStub = new GamesCallbackStub(2, gamesCallback);
                try {
                    // getService sits inside the try, so a SecurityException from obtaining the
                    // service is reported the same way as one from the transaction.
                    InterfaceProxy service = client.getService();
                    PopupBinding binding = client.popupManager.binding;
                    IBinder iBinder = binding.windowToken;
                    Bundle bundle = binding.toBundle();
                    // Parcel contents are positional: callback, package name, user id, window
                    // token, then the popup bundle, and reordering them changes what the other
                    // side reads.
                    Parcel createRequestParcel = service.createRequestParcel();
                    createRequestParcel.writeStrongBinder(gamesCallbackStub);
                    createRequestParcel.writeString(packageName);
                    createRequestParcel.writeInt(userId);
                    createRequestParcel.writeStrongBinder(iBinder);
                    ParcelUtils.writeParcelable(createRequestParcel, bundle);
                    service.transactVoid(createRequestParcel, 7003);
                    return;
                } catch (SecurityException e) {
                    GamesStatusHelper.reportFailure(gamesCallback);
                    return;
                }
            default:
                client.getClass();
                try {
                    InterfaceProxy proxy = client.getService();
                    GamesCallbackStub callbackStub = new GamesCallbackStub(1, gamesCallback);
                    Parcel requestParcel = proxy.createRequestParcel();
                    requestParcel.writeStrongBinder(callbackStub);
                    requestParcel.writeString(packageName);
                    // A literal 1 goes between the package name and the user id in this request.
                    requestParcel.writeInt(1);
                    requestParcel.writeInt(userId);
                    proxy.transactVoid(requestParcel, 15001);
                    return;
                } catch (SecurityException e) {
                    GamesStatusHelper.reportFailure(gamesCallback);
                    return;
                }
        }
    }

    @Override
    public final PendingTask invoke(ApiConnection api) {
        int kind = this.kind;
        int userId = this.userId;
        String packageName = this.packageName;
        switch (kind) {
            case 0: {
                CallBuilder builder = CallBuilder.builder();
                builder.call = new PermissionRequester(userId, 1, packageName);
                builder.methodKey = 6697;
                // Both branches pass 1 to execute and differ only in the inner kind and the method
                // key.
                return api.execute(1, builder.build());
            }
            default: {
                CallBuilder builder = CallBuilder.builder();
                builder.call = new PermissionRequester(userId, 2, packageName);
                builder.methodKey = 6721;
                return api.execute(1, builder.build());
            }
        }
    }
}
