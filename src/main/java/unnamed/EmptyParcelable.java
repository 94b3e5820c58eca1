/*
 * A Parcelable with no state: it writes nothing and reports no special contents, and its creator
 * comes from ParcelCreatorFactory(16).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class EmptyParcelable implements Parcelable {
   public static final Parcelable.Creator CREATOR;
   
   static {
      CREATOR = new ParcelCreatorFactory(16);
   }
   
   @Override
   public final int describeContents() {
      return 0;
   }
   
   @Override
   public final void writeToParcel(final Parcel parcel, final int n) {
   }
}
