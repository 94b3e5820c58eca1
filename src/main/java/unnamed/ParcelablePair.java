/*
 * Immutable pair of two long values and two ParcelEntry items that can be written to an Android
 * Parcel and rebuilt through CREATOR. Equality and hashing cover all four fields, so two pairs are
 * equal only when both longs and both items match. writeToParcel opens an object header, writes
 * the longs as fields 1 and 2 and the items as fields 3 and 4, then closes the header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public final class ParcelablePair extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelablePair> CREATOR = new ParcelCreator(10);
    public final long firstValue;
    public final ParcelEntry firstItem;
    public final long secondValue;
    public final ParcelEntry secondItem;

    public ParcelablePair(long firstValue, long secondValue, ParcelEntry itemFirst, ParcelEntry itemSecond) {
        // A firstValue of -1 is rejected with IllegalStateException; secondValue has no such
        // check.
        if (firstValue == -1) {
            throw new IllegalStateException();
        }
        // Both items must be non-null; the checks run before any field is assigned.
        Checks.notNull(itemFirst);
        Checks.notNull(itemSecond);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.firstItem = itemFirst;
        this.secondItem = itemSecond;
    }

    @Override
    public final boolean equals(Object other) {
        // The instanceof test also fails for null, so equals(null) returns false before the
        // identity check.
        if (!(other instanceof ParcelablePair)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        ParcelablePair pair = (ParcelablePair) other;
        return Long.valueOf(this.firstValue).equals(Long.valueOf(pair.firstValue)) && Long.valueOf(this.secondValue).equals(Long.valueOf(pair.secondValue)) && Objects.equals(this.firstItem, pair.firstItem) && Objects.equals(this.secondItem, pair.secondItem);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Long.valueOf(this.firstValue), Long.valueOf(this.secondValue), this.firstItem, this.secondItem);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here must be passed to finishObjectHeader after every field is
        // written, so the header is completed only once the body is in place.
        int header = GamesStatusHelper.beginObjectHeader(dest, 20293);
        // Each long is preceded by a header naming its field number, and the items are written by
        // writeParcelable with the caller's flags passed through.
        GamesStatusHelper.writeHeader(dest, 1, 8);
        dest.writeLong(this.firstValue);
        GamesStatusHelper.writeHeader(dest, 2, 8);
        dest.writeLong(this.secondValue);
        GamesStatusHelper.writeParcelable(dest, 3, this.firstItem, flags);
        GamesStatusHelper.writeParcelable(dest, 4, this.secondItem, flags);
        GamesStatusHelper.finishObjectHeader(dest, header);
    }
}
