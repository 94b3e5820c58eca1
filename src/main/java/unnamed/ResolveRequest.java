/*
 * Parcelable request carrying an id, an account binder, a ConnectionResult and two boolean
 * options. equals compares the ConnectionResult and the account accessor resolved from each side's
 * binder, and the id and the two booleans play no part. writeToParcel writes the five values as
 * fields 1 to 5 between an object header opened and closed through GamesStatusHelper.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public final class ResolveRequest extends AbstractParcelable {
   public static final Parcelable.Creator CREATOR;
   
   public final IBinder accessor;
   public final ConnectionResult account;
   public final boolean fromCrossClient;
   public final int requestId;
   public final boolean saveDefault;
   
   static {
      CREATOR = new ParcelCreatorFactory(12);
   }
   
   public ResolveRequest(final int requestId, final IBinder accessor, final ConnectionResult account, final boolean saveDefault, final boolean fromCrossClient) {
      this.requestId = requestId;
      this.accessor = accessor;
      this.account = account;
      this.saveDefault = saveDefault;
      this.fromCrossClient = fromCrossClient;
   }
   
   @Override
   public final boolean equals(final Object o) {
      // Order of checks: null gives false, the same instance gives true, a type other than
      // ResolveRequest gives false, and otherwise the account and then the accessor decide.
      if (o != null) {
         if (this != o) {
            if (!(o instanceof ResolveRequest)) {
               return false;
            }
            final ResolveRequest rr = (ResolveRequest)o;
            // The ConnectionResult is dereferenced here, so this object's account must not be
            // null.
            if (!this.account.equals(rr.account)) {
               return false;
            }
            final AccountAccessor aa = null;
            AccountAccessor value;
            if (this.accessor == null) {
               value = null;
            }
            else {
               final IBinder accessor = this.accessor;
               // A binder from the same process returns its local AccountAccessor; otherwise it is
               // wrapped in a new AccountAccessorProxy. A null binder yields null.
               final IInterface queryLocalInterface = accessor.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
               if (queryLocalInterface instanceof AccountAccessor) {
                  value = (AccountAccessor)queryLocalInterface;
               }
               else {
                  value = new AccountAccessorProxy(accessor);
               }
            }
            AccountAccessor value2 = aa;
            if (rr.accessor != null) {
               final IBinder accessor2 = rr.accessor;
               final IInterface queryLocalInterface2 = accessor2.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
               if (queryLocalInterface2 instanceof AccountAccessor) {
                  value2 = (AccountAccessor)queryLocalInterface2;
               }
               else {
                  value2 = new AccountAccessorProxy(accessor2);
               }
            }
            // Preconditions.equal compares the two resolved accessors, so two requests whose
            // binders are both null count as equal here.
            if (!Preconditions.equal(value, value2)) {
               return false;
            }
         }
         return true;
      }
      return false;
   }
   
   @Override
   public final void writeToParcel(final Parcel parcel, final int n) {
      final int beginHeader = GamesStatusHelper.beginObjectHeader(parcel, 20293);
      // Each int-sized value gets a header with its field id and a size of 4 before the value is
      // written.
      GamesStatusHelper.writeHeader(parcel, 1, 4);
      parcel.writeInt(this.requestId);
      GamesStatusHelper.writeBinder(parcel, 2, this.accessor);
      GamesStatusHelper.writeParcelable(parcel, 3, (Parcelable)this.account, n);
      GamesStatusHelper.writeHeader(parcel, 4, 4);
      // Booleans go on the wire as the ints 1 and 0 under fields 4 and 5.
      parcel.writeInt(this.saveDefault ? 1 : 0);
      GamesStatusHelper.writeHeader(parcel, 5, 4);
      parcel.writeInt(this.fromCrossClient ? 1 : 0);
      GamesStatusHelper.finishObjectHeader(parcel, beginHeader);
   }
}
