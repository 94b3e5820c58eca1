/*
 * Parcelable result that carries a version number, a connection result and a resolve request;
 * CREATOR comes from the shared factory with variant 9.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultParcel extends AbstractParcelable {
    public static final Parcelable.Creator<ResultParcel> CREATOR;
    public final ConnectionResult first;
    public final ResolveRequest second;
    public final int version;

    static {
        CREATOR = new ParcelCreatorFactory(9);
    }

    public ResultParcel(final int version, final ConnectionResult first, final ResolveRequest second) {
        this.version = version;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // Fields go in id order inside an object header opened here and closed by
        // finishObjectHeader with the saved start; the version's own header has id 1 and size 4.
        final int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
        GamesStatusHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        GamesStatusHelper.writeParcelable(parcel, 2, this.first, n);
        GamesStatusHelper.writeParcelable(parcel, 3, this.second, n);
        GamesStatusHelper.finishObjectHeader(parcel, start);
    }
}
