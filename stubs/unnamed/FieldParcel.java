package unnamed;

import android.os.Parcel;

/**
 * Stand-in for Play Games' layout-only parcelable (not served here): a parcelable of the Games
 * service read only for its layout: the field ids it held are kept, their values are skipped (no
 * caller reads them).
 */
public abstract class FieldParcel extends AbstractParcelable {
	public final int[] fieldIds;

	public FieldParcel(Parcel parcel) {
		ParcelFields fields = new ParcelFields(parcel);
		fieldIds = new int[fields.starts.size()];
		for (int i = 0; i < fieldIds.length; i++) {
			fieldIds[i] = fields.starts.keyAt(i);
		}
		fields.done();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		GamesStatusHelper.finishObjectHeader(parcel, GamesStatusHelper.beginObjectHeader(parcel, 20293));
	}
}
