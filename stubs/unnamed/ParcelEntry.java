package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Stand-in for Play Games' player level (not served here): a player level of Play Games: its
 * number and the experience range it spans.
 */
public final class ParcelEntry extends AbstractParcelable {
	public final int level;
	public final long minValue;
	public final long maxValue;

	public ParcelEntry(int level, long minValue, long maxValue) {
		// A level whose maximum equals its minimum passes here, unlike Play Games' player level,
		// which requires the maximum to be greater than the minimum.
		if (minValue < 0 || maxValue < minValue) {
			throw new IllegalStateException("bad level range");
		}
		this.level = level;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ParcelEntry)) return false;
		ParcelEntry other = (ParcelEntry) obj;
		return level == other.level && minValue == other.minValue && maxValue == other.maxValue;
	}

	@Override
	public int hashCode() {
		return Objects.hash(level, minValue, maxValue);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
		GamesStatusHelper.writeHeader(parcel, 1, 4);
		parcel.writeInt(level);
		GamesStatusHelper.writeHeader(parcel, 2, 8);
		parcel.writeLong(minValue);
		GamesStatusHelper.writeHeader(parcel, 3, 8);
		parcel.writeLong(maxValue);
		GamesStatusHelper.finishObjectHeader(parcel, start);
	}

	public static final Parcelable.Creator<ParcelEntry> CREATOR = new Parcelable.Creator<ParcelEntry>() {
		@Override
		public ParcelEntry createFromParcel(Parcel parcel) {
			ParcelFields f = new ParcelFields(parcel);
			ParcelEntry entry = new ParcelEntry(f.getInt(1, 0), f.getLong(2, 0), f.getLong(3, 0));
			f.done();
			return entry;
		}

		@Override
		public ParcelEntry[] newArray(int size) {
			return new ParcelEntry[size];
		}
	};
}
