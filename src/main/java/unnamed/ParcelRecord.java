/*
 * Immutable record of nine values that writes itself into an Android Parcel as one object with
 * numbered fields, and is read back through the shared CREATOR. Field ids 1 to 9 follow the order
 * of the constructor's parameters. Each int or long is written after a header giving its id and
 * its byte size, while strings go through the helper, which writes their header itself.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelRecord extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new ParcelCreatorFactory(10);
    public final long endTime;
    public final String description;
    public final int rank;
    public final long startTime;

    public final int count;
    public final int score;
    public final int level;
    public final String title;
    public final int typeCode;

    public ParcelRecord(int typeCode, int level, int rank, long startTime, long endTime, String title, String description, int score, int count) {
        this.typeCode = typeCode;
        this.level = level;
        this.rank = rank;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.description = description;
        this.score = score;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // start is handed back to finishObjectHeader to close the object, so every field write
        // must fall between the two calls.
        int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
        // Each header carries the field id and the payload size in bytes: 4 before an int and 8
        // before a long.
        GamesStatusHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.typeCode);
        GamesStatusHelper.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.level);
        GamesStatusHelper.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.rank);
        GamesStatusHelper.writeHeader(parcel, 4, 8);
        parcel.writeLong(this.startTime);
        GamesStatusHelper.writeHeader(parcel, 5, 8);
        parcel.writeLong(this.endTime);
        // The title and description use ids 6 and 7, and the helper writes them together with
        // their own header.
        GamesStatusHelper.writeString(parcel, 6, this.title);
        GamesStatusHelper.writeString(parcel, 7, this.description);
        GamesStatusHelper.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.score);
        GamesStatusHelper.writeHeader(parcel, 9, 4);
        parcel.writeInt(this.count);
        GamesStatusHelper.finishObjectHeader(parcel, start);
    }
}
