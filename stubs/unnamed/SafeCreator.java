package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;

/**
 * Stand-in for Play Games' optional flags creator (not served here): makes OptionalFlags (case 4)
 * back from a parcel.
 */
public final class SafeCreator implements Parcelable.Creator {
	public final int kind;

	public SafeCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		ParcelFields f = new ParcelFields(parcel);
		OptionalFlags flags = new OptionalFlags(f.getString(1), (PersistableBundle) f.getParcelable(2, PersistableBundle.CREATOR),
				f.getOptionalBoolean(3), f.getOptionalBoolean(4));
		f.done();
		return flags;
	}

	@Override
	public Object[] newArray(int size) {
		return new OptionalFlags[size];
	}
}
