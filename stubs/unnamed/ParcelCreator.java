package unnamed;

import android.content.ComponentName;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Games' parcelable creators (not served here): makes Play Games parcelables
 * back from parcels: 1 consent settings, 10 level pairs, 13 components.
 */
public final class ParcelCreator implements Parcelable.Creator {
	public final int kind;

	public ParcelCreator(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		ParcelFields f = new ParcelFields(parcel);
		Object result;
		switch (kind) {
			case 1:
				result = new ConsentSettings(f.getBoolean(1, false), f.getBoolean(2, false), f.getBoolean(3, false),
						f.getBoolean(4, false), f.getBoolean(5, false), f.getBoolean(6, false), f.getBoolean(7, false),
						f.getBoolean(8, false), f.getBoolean(9, false), f.getBoolean(10, false));
				break;
			case 10:
				result = new ParcelablePair(f.getLong(1, 0), f.getLong(2, 0), (ParcelEntry) f.getParcelable(3, ParcelEntry.CREATOR),
						(ParcelEntry) f.getParcelable(4, ParcelEntry.CREATOR));
				break;
			default:
				result = new ComponentRecord(f.getLong(1, 0), f.getString(2), f.getInt(3, 0),
						(ComponentName) f.getParcelable(4, ComponentName.CREATOR), f.getString(5));
				break;
		}
		f.done();
		return result;
	}

	@Override
	public Object[] newArray(int size) {
		switch (kind) {
			case 1: return new ConsentSettings[size];
			case 10: return new ParcelablePair[size];
			default: return new ComponentRecord[size];
		}
	}
}
