/*
 * Reads one entry from a DataHolder row, finding its title, subtitle, key and level columns
 * through the names held in EntryColumns. Equality and toString go through FrozenEntry helpers,
 * freeze builds a FrozenEntry from this row, and writeToParcel serializes the same four values.
 * Every getter reads the row at call time.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.data.DataHolder;

import java.util.Objects;

public final class RecordEntity extends DataHolderRow implements ParcelableEntry {
    public final EntryColumns columns;

    public RecordEntity(DataHolder dataHolder, int dataPosition, EntryColumns columns) {
        super(dataHolder, dataPosition);
        this.columns = columns;
    }

    @Override
    public final Object freeze() {
        return new FrozenEntry(this);
    }

    @Override
    public final String getTitle() {
        return getString(this.columns.title);
    }

    @Override
    public final String getSubtitle() {
        return getString(this.columns.subtitle);
    }

    @Override
    public final String getKey() {
        return getString(this.columns.key);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return FrozenEntry.entryEquals(this, obj);
    }

    @Override
    public final int hashCode() {
        // Hashes level, title, key and subtitle in that order; changing the order changes every
        // hash.
        return Objects.hash(Integer.valueOf(getLevel()), getTitle(), getKey(), getSubtitle());
    }

    @Override
    public final String toString() {
        return FrozenEntry.entryToString(this);
    }

    @Override
    public final int getLevel() {
        String column = this.columns.level;
        // A missing column or a null value yields -1 rather than failing.
        if (!hasColumn(column) || isNull(column)) {
            return -1;
        }
        return getInteger(column);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int level = getLevel();
        String title = getTitle();
        String key = getKey();
        String subtitle = getSubtitle();
        int v = GamesStatusHelper.beginObjectHeader(parcel, 20293);
        // Field 1 gets a header with size 4 followed by the raw int, fields 2 to 4 hold the
        // strings, and finishObjectHeader at v closes them all.
        GamesStatusHelper.writeHeader(parcel, 1, 4);
        parcel.writeInt(level);
        GamesStatusHelper.writeString(parcel, 2, title);
        GamesStatusHelper.writeString(parcel, 3, key);
        GamesStatusHelper.writeString(parcel, 4, subtitle);
        GamesStatusHelper.finishObjectHeader(parcel, v);
    }
}
