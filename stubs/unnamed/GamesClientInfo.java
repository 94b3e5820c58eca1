package unnamed;

import android.os.Bundle;
import android.os.Parcel;

/**
 * Stand-in for Play Games' client info (not served here): what the app tells the Games service
 * about its client when asked (code 1001): its options.
 */
public final class GamesClientInfo extends AbstractParcelable {
	public final Bundle options;

	public GamesClientInfo(Bundle options) {
		this.options = options;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
		if (options != null) {
			int field = GamesStatusHelper.beginObjectHeader(parcel, 1);
			parcel.writeBundle(options);
			GamesStatusHelper.finishObjectHeader(parcel, field);
		}
		GamesStatusHelper.finishObjectHeader(parcel, start);
	}
}
