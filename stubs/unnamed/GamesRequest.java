package unnamed;

import android.os.Parcel;

/**
 * Stand-in for Play Games' service request (not served here): a request to the Games service,
 * written field by field; the program sets no field of it.
 */
public final class GamesRequest extends AbstractParcelable {
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		GamesStatusHelper.finishObjectHeader(parcel, GamesStatusHelper.beginObjectHeader(parcel, 20293));
	}
}
