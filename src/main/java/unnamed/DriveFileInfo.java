package unnamed;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;

public final class DriveFileInfo extends AbstractParcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel, so reading must match the
     * field ids written below.
     */
    public static final Parcelable.Creator<DriveFileInfo> CREATOR = new ParcelCreatorFactory(15);
    public final ParcelFileDescriptor parcelFd;
    public final int requestFlags;
    public final int requestCode;
    public final DriveId driveId;
    public final boolean notifyOnly;
    public final String title;

    public DriveFileInfo(ParcelFileDescriptor parcelFd, int requestFlags, int requestCode, DriveId driveId, boolean notifyOnly, String title) {
        this.parcelFd = parcelFd;
        this.requestFlags = requestFlags;
        this.requestCode = requestCode;
        this.driveId = driveId;
        this.notifyOnly = notifyOnly;
        this.title = title;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is passed to finishObjectHeader, which closes the object after all
        // fields are written.
        int v = GamesStatusHelper.beginObjectHeader(parcel, 20293);
        GamesStatusHelper.writeParcelable(parcel, 2, parcelFd, flags);
        // Each int field gets a header that carries its id and the length 4, the size of an int,
        // before the value.
        GamesStatusHelper.writeHeader(parcel, 3, 4);
        parcel.writeInt(requestFlags);
        GamesStatusHelper.writeHeader(parcel, 4, 4);
        parcel.writeInt(requestCode);
        GamesStatusHelper.writeParcelable(parcel, 5, driveId, flags);
        GamesStatusHelper.writeHeader(parcel, 7, 4);
        // The boolean is sent as an int: 1 for true, 0 for false.
        parcel.writeInt(notifyOnly ? 1 : 0);
        GamesStatusHelper.writeString(parcel, 8, title);
        GamesStatusHelper.finishObjectHeader(parcel, v);
    }
}
