package unnamed;

import java.util.HashMap;

/**
 * Stand-in for Play services' data holder row copy (not served here): a row's values kept after
 * its DataHolder is closed, by column name.
 */
public final class ResultBuffer {
	public final HashMap<String, Object> values = new HashMap<>();

	public ResultBuffer(DataHolderRow row) {
		String[] columns = row.dataHolder.columns;
		if (columns != null) {
			for (String column : columns) {
				values.put(column, row.dataHolder.getValue(column, row.dataPosition));
			}
		}
	}

	public Object get(String column) {
		return values.get(column);
	}
}
