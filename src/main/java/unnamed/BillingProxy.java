/*
 * Client-side stubs for a remote billing interface. Each method fills a request parcel from
 * createRequestParcelForTransact in a fixed order, sends it with transactWithReply under its own
 * transaction code, reads one result from the reply and recycles the reply parcel. The write order
 * and the codes form the wire contract with the remote side, so reordering writes or changing a
 * code breaks every call that uses that method. Bundle arguments are written inline with a leading
 * 1, and Bundle results are read back through ParcelableReader.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class BillingProxy extends InterfaceProxy implements BillingService {
   public BillingProxy(final IBinder binder, final String s, final int n) {
      super(binder, s, n);
   }
   
   /**
    * Returns the int from the reply under code 10; the caller's int is written first, ahead of the
    * two strings and the bundle.
    */
   public final int isBillingSupported(final int n, final String s, final String s2, final Bundle bundle) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(n);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString(s2);
      final int flags = ParcelableReader.NONE;
      // non-null marker followed by the bundle itself
      requestParcelForTransact.writeInt(1);
      // The bundle is dereferenced directly, so a null bundle throws NullPointerException before
      // anything is sent.
      bundle.writeToParcel(requestParcelForTransact, 0);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 10);
      final int int1 = transactWithReply.readInt();
      // The result is read before recycling, because the reply parcel must not be touched after
      // recycle.
      transactWithReply.recycle();
      return int1;
   }
   
   /**
    * Unlike the other methods, this one writes a fixed 9 as the leading int instead of a caller
    * value, then sends under code 902.
    */
   public final Bundle getSkuDetails(final String s, final String s2, final Bundle bundle) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(9);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString(s2);
      final int flags = ParcelableReader.NONE;
      requestParcelForTransact.writeInt(1);
      bundle.writeToParcel(requestParcelForTransact, 0);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 902);
      final Bundle bundle2 = (Bundle)ParcelableReader.readParcelable(transactWithReply);
      transactWithReply.recycle();
      return bundle2;
   }
   
   /**
    * Writes a fixed 3, the three caller strings and a trailing null string, then sends under code
    * 3.
    */
   public final Bundle getBuyIntent(final String s, final String s2, final String s3) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(3);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString(s2);
      requestParcelForTransact.writeString(s3);
      // A null string still takes a slot in the parcel, so the receiver reads four strings here.
      requestParcelForTransact.writeString((String)null);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 3);
      final Bundle bundle = (Bundle)ParcelableReader.readParcelable(transactWithReply);
      transactWithReply.recycle();
      return bundle;
   }
   
   public final Bundle getBuyIntentWithExtras(final int n, final String s, final String s2, final String s3, final Bundle bundle) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(n);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString(s2);
      requestParcelForTransact.writeString(s3);
      requestParcelForTransact.writeString((String)null);
      final int flags = ParcelableReader.NONE;
      requestParcelForTransact.writeInt(1);
      bundle.writeToParcel(requestParcelForTransact, 0);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 8);
      final Bundle bundle2 = (Bundle)ParcelableReader.readParcelable(transactWithReply);
      transactWithReply.recycle();
      return bundle2;
   }
   
   /**
    * Writes a fixed 3, the first string, the hard-coded type "inapp" and the second string, then
    * sends under code 4.
    */
   public final Bundle getPurchases(final String s, final String s2) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(3);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString("inapp");
      requestParcelForTransact.writeString(s2);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 4);
      final Bundle bundle = (Bundle)ParcelableReader.readParcelable(transactWithReply);
      transactWithReply.recycle();
      return bundle;
   }
   
   /**
    * Same layout as getPurchases, but the leading int comes from the caller and a bundle is
    * appended; it is sent under code 11.
    */
   public final Bundle getPurchasesWithExtras(final int n, final String s, final String s2, final Bundle bundle) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(n);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString("inapp");
      requestParcelForTransact.writeString(s2);
      final int flags = ParcelableReader.NONE;
      requestParcelForTransact.writeInt(1);
      bundle.writeToParcel(requestParcelForTransact, 0);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 11);
      final Bundle bundle2 = (Bundle)ParcelableReader.readParcelable(transactWithReply);
      transactWithReply.recycle();
      return bundle2;
   }
   
   /**
    * Two bundles follow the strings, each with its own leading 1, and the request goes out under
    * code 901; both bundles must be non-null.
    */
   public final Bundle getPurchaseHistory(final int n, final String s, final String s2, final Bundle bundle, final Bundle bundle2) throws RemoteException {
      final Parcel requestParcelForTransact = this.createRequestParcelForTransact();
      requestParcelForTransact.writeInt(n);
      requestParcelForTransact.writeString(s);
      requestParcelForTransact.writeString(s2);
      final int flags = ParcelableReader.NONE;
      requestParcelForTransact.writeInt(1);
      bundle.writeToParcel(requestParcelForTransact, 0);
      requestParcelForTransact.writeInt(1);
      bundle2.writeToParcel(requestParcelForTransact, 0);
      final Parcel transactWithReply = this.transactWithReply(requestParcelForTransact, 901);
      final Bundle bundle3 = (Bundle)ParcelableReader.readParcelable(transactWithReply);
      transactWithReply.recycle();
      return bundle3;
   }
}
