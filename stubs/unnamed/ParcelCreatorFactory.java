package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;

/**
 * Stand-in for Play services' parcelable creators (not served here): makes the parcelables of the
 * Play libraries back from parcels, one case per class.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator {
	public final int kind;

	public ParcelCreatorFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		if (kind == 1) {
			return new IntentSenderRequest(parcel);
		}
		if (kind == 16) {
			return new EmptyParcelable();
		}
		ParcelFields fields = new ParcelFields(parcel);
		Object result;
		switch (kind) {
			case 4:
				result = new ItemListParcel(fields.getInt(1, 0), fields.getList(2));
				break;
			case 5:
				result = new ActivityResultParcel(fields.getInt(1, 0), fields.getInt(2, 0),
						(Intent) fields.getParcelable(3, Intent.CREATOR));
				break;
			case 9:
				result = new ResultParcel(fields.getInt(1, 0), (ConnectionResult) fields.getParcelable(2, ConnectionResult.CREATOR),
						(ResolveRequest) fields.getParcelable(3, ResolveRequest.CREATOR));
				break;
			case 10:
				result = new ParcelRecord(fields.getInt(1, 0), fields.getInt(2, 0), fields.getInt(3, 0), fields.getLong(4, 0),
						fields.getLong(5, 0), fields.getString(6), fields.getString(7), fields.getInt(8, 0), fields.getInt(9, 0));
				break;
			case 12:
				result = new ResolveRequest(fields.getInt(1, 0), fields.getBinder(2),
						(ConnectionResult) fields.getParcelable(3, ConnectionResult.CREATOR), fields.getBoolean(4, false),
						fields.getBoolean(5, false));
				break;
			case 15:
				result = new DriveFileInfo((ParcelFileDescriptor) fields.getParcelable(2, ParcelFileDescriptor.CREATOR),
						fields.getInt(3, 0), fields.getInt(4, 0), (DriveId) fields.getParcelable(5, DriveId.CREATOR),
						fields.getBoolean(7, false), fields.getString(8));
				break;
			default:
				result = new SettingsParcel(fields.getInt(1, 0), fields.getBoolean(2, false), fields.getBoolean(3, false),
						fields.getInt(4, 0), fields.getInt(5, 0));
				break;
		}
		fields.done();
		return result;
	}

	@Override
	public Object[] newArray(int size) {
		switch (kind) {
			case 1: return new IntentSenderRequest[size];
			case 4: return new ItemListParcel[size];
			case 5: return new ActivityResultParcel[size];
			case 9: return new ResultParcel[size];
			case 10: return new ParcelRecord[size];
			case 12: return new ResolveRequest[size];
			case 15: return new DriveFileInfo[size];
			case 16: return new EmptyParcelable[size];
			default: return new SettingsParcel[size];
		}
	}
}
