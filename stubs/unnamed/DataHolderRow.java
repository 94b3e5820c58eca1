package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for Play services' data holder row (not served here): one row of a DataHolder, read by
 * column name.
 */
public class DataHolderRow {
	public final DataHolder dataHolder;
	public final int dataPosition;

	public DataHolderRow(DataHolder dataHolder, int dataPosition) {
		this.dataHolder = dataHolder;
		if (dataPosition < 0 || dataPosition >= dataHolder.getCount()) {
			throw new IllegalStateException("row " + dataPosition + " of " + dataHolder.getCount());
		}
		this.dataPosition = dataPosition;
	}

	public boolean hasColumn(String column) {
		return dataHolder.hasColumn(column);
	}

	/**
	 * Reads by row alone; Play services' row also passes the index of the window holding it.
	 */
	public boolean isNull(String column) {
		return dataHolder.hasNull(column, dataPosition);
	}

	public String getString(String column) {
		return dataHolder.getString(column, dataPosition);
	}

	public int getInteger(String column) {
		return dataHolder.getInteger(column, dataPosition);
	}

	public long getLong(String column) {
		return dataHolder.getLong(column, dataPosition);
	}
}
