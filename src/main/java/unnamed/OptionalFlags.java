/*
 * Parcelable holding a name, a PersistableBundle and two optional Boolean flags, written in the
 * field-header format of GamesStatusHelper. Its creator comes from SafeCreator(4).
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

public final class OptionalFlags extends AbstractParcelable {
   public static final Parcelable.Creator CREATOR;
   
   public final PersistableBundle extras;
   public final Boolean primaryFlag;
   public final Boolean secondaryFlag;
   public final String name;
   
   static {
      CREATOR = new SafeCreator(4);
   }
   
   public OptionalFlags(final String name, final PersistableBundle extras, final Boolean primaryFlag, final Boolean secondaryFlag) {
      this.name = name;
      this.extras = extras;
      this.primaryFlag = primaryFlag;
      this.secondaryFlag = secondaryFlag;
   }
   
   @Override
   public final void writeToParcel(final Parcel parcel, final int n) {
      // beginObjectHeader returns a position that finishObjectHeader needs at the end to close the
      // object, so the two calls must always be paired.
      final int beginHeader = GamesStatusHelper.beginObjectHeader(parcel, 20293);
      GamesStatusHelper.writeString(parcel, 1, this.name);
      GamesStatusHelper.writeParcelable(parcel, 2, (Parcelable)this.extras, n);
      // A null flag is left out entirely rather than written as false, so a reader can tell
      // whether it was set. A set flag is a header for field 3 with size 4, then 1 or 0.
      if (this.primaryFlag != null) {
         GamesStatusHelper.writeHeader(parcel, 3, 4);
         parcel.writeInt(this.primaryFlag ? 1 : 0);
      }
      if (this.secondaryFlag != null) {
         GamesStatusHelper.writeHeader(parcel, 4, 4);
         parcel.writeInt(this.secondaryFlag ? 1 : 0);
      }
      GamesStatusHelper.finishObjectHeader(parcel, beginHeader);
   }
}
