package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ConnectionResult;

/**
 * Stand-in for Play services' Status: the outcome of a call into Play services (a code, a message
 * and the intent that would resolve it). Play services are not here; the game's code only meets
 * the failures its own paths make.
 */
public final class Status implements Parcelable {

	public final int statusCode;
	public final String statusMessage;
	public final PendingIntent resolution;
	public final ConnectionResult connectionResult;

	public Status(int statusCode, String statusMessage, PendingIntent resolution, ConnectionResult connectionResult) {
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
		this.resolution = resolution;
		this.connectionResult = connectionResult;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isSuccess() {
		return statusCode <= 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(statusCode);
		parcel.writeString(statusMessage);
		parcel.writeParcelable(resolution, flags);
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + ", resolution=" + resolution + "}";
	}

	public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
		@Override
		public Status createFromParcel(Parcel parcel) {
			int code = parcel.readInt();
			String message = parcel.readString();
			PendingIntent resolution = parcel.readParcelable(PendingIntent.class.getClassLoader());
			return new Status(code, message, resolution, null);
		}

		@Override
		public Status[] newArray(int size) {
			return new Status[size];
		}
	};
}
