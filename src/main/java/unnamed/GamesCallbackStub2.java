/*
 * Binder stub that plays one of two roles, chosen by constructor and stored in kind. Kind 0
 * answers IGamesClient requests by writing its GamesClientInfo into the reply. Kind 1 receives an
 * IGamesConnectCallbacks result and completes a TaskSource with either the response or an error.
 * Transaction codes other than the single one each role handles return false.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public final class GamesCallbackStub2 extends BinderBase {
   public final int kind;
   public final Object callback;

   public GamesCallbackStub2(Object client, TaskSource callback) {
      super(3, "com.google.android.gms.games.internal.connect.IGamesConnectCallbacks");
      this.kind = 1;
      this.callback = callback;
   }

   public GamesCallbackStub2(GamesClientInfo info) {
      super(3, "com.google.android.gms.games.internal.IGamesClient");
      this.kind = 0;
      this.callback = info;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply) {
      boolean handled = false;
      switch (this.kind) {
         case 0:
            if (code == 1001) {
               GamesClientInfo info = (GamesClientInfo)this.callback;
               // Reply order is the no-exception header, then 1 to mark a present parcelable, then
               // the info written with the return-value flag.
               reply.writeNoException();
               reply.writeInt(1);
               info.writeToParcel(reply, 1);
               handled = true;
            }

            return handled;
         default:
            if (code == 2) {
               // Status and ConnectResponse are read in this order, which must match the order the
               // sender wrote them.
               Status status = (Status)ParcelUtils.createParcelable(data, Status.CREATOR);
               ConnectResponse response = (ConnectResponse)ParcelUtils.createParcelable(data, ConnectResponse.CREATOR);
               // This fails if unread data remains in the parcel after the two objects.
               ParcelUtils.enforceNoDataAvail(data);
               TaskSource callback = (TaskSource)this.callback;
               // A missing response turns the status into an ApiException for the task; otherwise
               // the task completes with the response.
               if (response == null) {
                  callback.setError(new ApiException(status));
               } else {
                  callback.setResult(response);
               }

               handled = true;
            }

            return handled;
      }
   }
}
