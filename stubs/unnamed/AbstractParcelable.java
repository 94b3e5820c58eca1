package unnamed;

import android.os.Parcelable;

/**
 * Stand-in for Play services' safe parcelable base (not served here): a parcelable written field
 * by field with ids (the Play services layout); no file descriptors.
 */
public abstract class AbstractParcelable implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
}
