package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Stand-in for Play services' connection result: the status of an attempt to reach Play
 * services, with the intent that would resolve it. Play services are not here, so nothing makes a
 * successful one.
 */
public final class ConnectionResult extends AbstractParcelable {
	/** A connection that worked. */
	public static final ConnectionResult RESULT_SUCCESS = new ConnectionResult(0, null, null);

	public final int statusCode;
	public final PendingIntent resolution;
	public final String message;

	public ConnectionResult(int statusCode, PendingIntent resolution, String message) {
		this.statusCode = statusCode;
		this.resolution = resolution;
		this.message = message;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) return true;
		if (!(obj instanceof ConnectionResult)) return false;
		ConnectionResult other = (ConnectionResult) obj;
		return statusCode == other.statusCode && Objects.equals(resolution, other.resolution)
				&& Objects.equals(message, other.message);
	}

	@Override
	public int hashCode() {
		return Objects.hash(statusCode, resolution, message);
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Play services' ConnectionResult also writes a version code as field 1, so status,
		// resolution and message are its fields 2 to 4; here they are fields 1 to 3.
		int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
		GamesStatusHelper.writeHeader(parcel, 1, 4);
		parcel.writeInt(statusCode);
		GamesStatusHelper.writeParcelable(parcel, 2, resolution, flags);
		GamesStatusHelper.writeString(parcel, 3, message);
		GamesStatusHelper.finishObjectHeader(parcel, start);
	}

	public static final Parcelable.Creator<ConnectionResult> CREATOR = new Parcelable.Creator<ConnectionResult>() {
		@Override
		public ConnectionResult createFromParcel(Parcel parcel) {
			ParcelFields f = new ParcelFields(parcel);
			ConnectionResult result = new ConnectionResult(f.getInt(1, 0), (PendingIntent) f.getParcelable(2, PendingIntent.CREATOR), f.getString(3));
			f.done();
			return result;
		}

		@Override
		public ConnectionResult[] newArray(int size) {
			return new ConnectionResult[size];
		}
	};
}
