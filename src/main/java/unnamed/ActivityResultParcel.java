/*
 * Carries an activity result, meaning its request code, result code and returned Intent, across a
 * Parcel. writeToParcel writes the three values as numbered fields 1, 2 and 3 inside one object
 * header, and CREATOR rebuilds instances from a Parcel.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResultParcel extends AbstractParcelable {
    public static final Parcelable.Creator<ActivityResultParcel> CREATOR = new ParcelCreatorFactory(5);
    public final int requestCode;
    public final int resultCode;
    public final Intent data;

    public ActivityResultParcel(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = intent;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here must be handed to finishObjectHeader after the last field, so
        // that the header covers every field written in between.
        int iBeginHeader = GamesStatusHelper.beginObjectHeader(parcel, 20293);
        GamesStatusHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.requestCode);
        GamesStatusHelper.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);
        GamesStatusHelper.writeParcelable(parcel, 3, this.data, flags);
        GamesStatusHelper.finishObjectHeader(parcel, iBeginHeader);
    }
}
