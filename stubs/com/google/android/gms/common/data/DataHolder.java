package com.google.android.gms.common.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Play services' DataHolder: rows of named columns that Play services send back
 * (leaderboards, snapshots, players). Play services are not here, so none arrives; a holder keeps
 * its column names, its row count and its status code.
 */
public final class DataHolder implements Parcelable {

	public final String[] columns;
	public final int count;
	public final int statusCode;
	public boolean closed;

	public DataHolder(String[] columns, int count, int statusCode) {
		this.columns = columns;
		this.count = count;
		this.statusCode = statusCode;
	}

	public int getCount() {
		return count;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public boolean isClosed() {
		return closed;
	}

	public void close() {
		closed = true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeStringArray(columns);
		parcel.writeInt(count);
		parcel.writeInt(statusCode);
	}

	public static final Parcelable.Creator<DataHolder> CREATOR = new Parcelable.Creator<DataHolder>() {
		@Override
		public DataHolder createFromParcel(Parcel parcel) {
			String[] columns = parcel.createStringArray();
			int count = parcel.readInt();
			return new DataHolder(columns, count, parcel.readInt());
		}

		@Override
		public DataHolder[] newArray(int size) {
			return new DataHolder[size];
		}
	};
}
