package unnamed;

import android.os.Parcel;

/**
 * Stand-in for Play services' broker service request (not served here): a request to Play
 * services' broker for one of its services: the service's id and the caller's package.
 */
public final class ServiceRequest extends AbstractParcelable {
	public final int serviceId;
	public final String callingPackage;

	public ServiceRequest(int serviceId, String callingPackage) {
		this.serviceId = serviceId;
		this.callingPackage = callingPackage;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		int start = GamesStatusHelper.beginObjectHeader(parcel, 20293);
		GamesStatusHelper.writeHeader(parcel, 2, 4);
		parcel.writeInt(serviceId);
		GamesStatusHelper.writeString(parcel, 4, callingPackage);
		GamesStatusHelper.finishObjectHeader(parcel, start);
	}
}
