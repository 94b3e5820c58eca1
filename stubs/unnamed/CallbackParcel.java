package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Games' callback parcelable (not served here): a parcelable the Games service
 * sends with a callback; see FieldParcel.
 */
public final class CallbackParcel extends FieldParcel {
	public CallbackParcel(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<CallbackParcel> CREATOR = new Parcelable.Creator<CallbackParcel>() {
		@Override
		public CallbackParcel createFromParcel(Parcel parcel) {
			return new CallbackParcel(parcel);
		}

		@Override
		public CallbackParcel[] newArray(int size) {
			return new CallbackParcel[size];
		}
	};
}
