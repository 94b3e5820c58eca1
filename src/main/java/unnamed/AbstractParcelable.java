package unnamed;

import android.os.Parcelable;

/** A parcelable written field by field with ids (the Play services layout); no file descriptors. */
public abstract class AbstractParcelable implements Parcelable {
	@Override
	public int describeContents() {
		return 0;
	}
}
