package unnamed;

import com.google.android.gms.common.data.DataHolder;

/**
 * Stand-in for Play services' data buffer (not served here): the rows of a DataHolder handed to a
 * caller; row i is get(i).
 */
public final class DataBufferRef {
	public final DataHolder dataHolder;

	public DataBufferRef(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	public int getCount() {
		return dataHolder == null ? 0 : dataHolder.getCount();
	}

	public DataHolderRow get(int index) {
		return new DataHolderRow(dataHolder, index);
	}

	public void release() {
		if (dataHolder != null) dataHolder.close();
	}
}
