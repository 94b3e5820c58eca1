package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Games' callback parcelable (not served here): a parcelable the Games service
 * sends with a callback; see FieldParcel.
 */
public final class DetailParcel extends FieldParcel {
	public DetailParcel(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<DetailParcel> CREATOR = new Parcelable.Creator<DetailParcel>() {
		@Override
		public DetailParcel createFromParcel(Parcel parcel) {
			return new DetailParcel(parcel);
		}

		@Override
		public DetailParcel[] newArray(int size) {
			return new DetailParcel[size];
		}
	};
}
