/*
 * Holds values by row and column; the typed getters read them through getValue, which checks the
 * closed flag, the row range and the column.
 */
package com.google.android.gms.common.data;

import android.database.CursorIndexOutOfBoundsException;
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
	/** The values by row, then by column (in the order of columns). */
	public final Object[][] values;

	public DataHolder(String[] columns, int count, int statusCode) {
		this.columns = columns;
		this.count = count;
		this.statusCode = statusCode;
		this.values = new Object[count][columns == null ? 0 : columns.length];
	}

	public int columnIndex(String column) {
		if (columns != null) {
			for (int i = 0; i < columns.length; i++) {
				if (columns[i].equals(column)) return i;
			}
		}
		return -1;
	}

	public boolean hasColumn(String column) {
		return columnIndex(column) >= 0;
	}

	public Object getValue(String column, int row) {
		if (closed) throw new IllegalArgumentException("Buffer is closed.");
		if (row < 0 || row >= count) throw new CursorIndexOutOfBoundsException(row, count);
		int index = columnIndex(column);
		if (index < 0) throw new IllegalArgumentException("No such column: " + column);
		return values[row][index];
	}

	public boolean hasNull(String column, int row) {
		return getValue(column, row) == null;
	}

	public String getString(String column, int row) {
		Object value = getValue(column, row);
		return value == null ? null : value.toString();
	}

	public int getInteger(String column, int row) {
		Object value = getValue(column, row);
		return value == null ? 0 : ((Number) value).intValue();
	}

	public long getLong(String column, int row) {
		Object value = getValue(column, row);
		return value == null ? 0 : ((Number) value).longValue();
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
		// Values are not written, so a copy read back from a parcel has every value null; Play
		// services' DataHolder carries its rows in cursor windows.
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
