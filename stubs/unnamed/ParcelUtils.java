package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' binder parcel codecs (not served here): reads and writes the parcels
 * of binder calls: a parcelable goes as a presence flag (0 or 1) followed by its fields.
 */
public final class ParcelUtils {
	/** Flags that a binder call's parcelables are written with. */
	public static final int MARKER = 0;
	public static final int flags = 0;
	public static final int defaultFlags = 0;

	private ParcelUtils() {}

	public static Parcelable createParcelable(Parcel parcel, Parcelable.Creator creator) {
		if (parcel.readInt() == 0) {
			return null;
		}
		return (Parcelable) creator.createFromParcel(parcel);
	}

	/** A reply parcel must be read to its end; bytes left over mean the two sides disagree. */
	public static void enforceNoDataAvail(Parcel parcel) {
		int left = parcel.dataAvail();
		if (left > 0) {
			throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
		}
	}

	public static void writeParcelable(Parcel parcel, Parcelable value) {
		if (value == null) {
			parcel.writeInt(0);
		} else {
			parcel.writeInt(1);
			value.writeToParcel(parcel, 0);
		}
	}
}
