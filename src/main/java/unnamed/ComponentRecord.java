/*
 * Holds a component entry (time, title, flags, component name and description) as immutable fields
 * and writes them into a Parcel as a header-framed object. The fields go out as numbered entries 1
 * to 5 through GamesStatusHelper. CREATOR supplies the read side for the Parcelable contract.
 */
package unnamed;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

public final class ComponentRecord extends AbstractParcelable {
    public static final Parcelable.Creator<ComponentRecord> CREATOR = new ParcelCreator(13);
    public final ComponentName component;
    public final String description;
    public final int flags;
    public final long time;
    public final String title;

    public ComponentRecord(long time, String title, int flags, ComponentName component, String description) {
        this.time = time;
        this.title = title;
        this.flags = flags;
        this.component = component;
        this.description = description;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned start position is handed back to finishObjectHeader after the last field,
        // so every field written in between falls inside this object's header.
        int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
        // Field 1 is a long, and the 8 matches its byte size; field 3 further down uses 4 for its
        // int.
        GamesStatusHelper.writeHeader(parcel, 1, 8);
        parcel.writeLong(this.time);
        GamesStatusHelper.writeString(parcel, 2, this.title);
        GamesStatusHelper.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        GamesStatusHelper.writeParcelable(parcel, 4, this.component, flags);
        GamesStatusHelper.writeString(parcel, 5, this.description);
        GamesStatusHelper.finishObjectHeader(parcel, start);
    }
}
