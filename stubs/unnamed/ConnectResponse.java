package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play Games' connect response (not served here): the Games service's answer to a
 * connect request; see FieldParcel.
 */
public final class ConnectResponse extends FieldParcel {
	public ConnectResponse(Parcel parcel) {
		super(parcel);
	}

	public static final Parcelable.Creator<ConnectResponse> CREATOR = new Parcelable.Creator<ConnectResponse>() {
		@Override
		public ConnectResponse createFromParcel(Parcel parcel) {
			return new ConnectResponse(parcel);
		}

		@Override
		public ConnectResponse[] newArray(int size) {
			return new ConnectResponse[size];
		}
	};
}
