package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

import java.util.ArrayList;

/**
 * Stand-in for Play services' safe parcel reader (not served here): reads an object written field
 * by field with ids (GamesStatusHelper.beginObjectHeader ... finishObjectHeader): the fields are
 * found first, then read by id; a field that was not written gives the default.
 */
public final class ParcelFields {
	public final Parcel parcel;
	public final SparseIntArray starts = new SparseIntArray();
	public final int end;

	public ParcelFields(Parcel parcel) {
		this.parcel = parcel;
		int header = parcel.readInt();
		int size = sizeOf(parcel, header);
		int start = parcel.dataPosition();
		end = start + size;
		while (parcel.dataPosition() < end) {
			int fieldHeader = parcel.readInt();
			int fieldSize = sizeOf(parcel, fieldHeader);
			int fieldStart = parcel.dataPosition();
			starts.put(fieldHeader & 0xFFFF, fieldStart);
			parcel.setDataPosition(fieldStart + fieldSize);
		}
		if (parcel.dataPosition() != end) {
			throw new IllegalStateException("Overread allowed size end=" + end);
		}
	}

	/** A size of 0xFFFF in the header means the size follows as an int. */
	public static int sizeOf(Parcel parcel, int header) {
		if ((header & 0xFFFF0000) != 0xFFFF0000) {
			return (header >> 16) & 0xFFFF;
		}
		return parcel.readInt();
	}

	public boolean seek(int id) {
		int start = starts.get(id, -1);
		if (start < 0) return false;
		parcel.setDataPosition(start);
		return true;
	}

	public void done() {
		parcel.setDataPosition(end);
	}

	public int getInt(int id, int fallback) {
		return seek(id) ? parcel.readInt() : fallback;
	}

	public long getLong(int id, long fallback) {
		return seek(id) ? parcel.readLong() : fallback;
	}

	public boolean getBoolean(int id, boolean fallback) {
		return seek(id) ? parcel.readInt() != 0 : fallback;
	}

	public Boolean getOptionalBoolean(int id) {
		return seek(id) ? Boolean.valueOf(parcel.readInt() != 0) : null;
	}

	public String getString(int id) {
		return seek(id) ? parcel.readString() : null;
	}

	public IBinder getBinder(int id) {
		return seek(id) ? parcel.readStrongBinder() : null;
	}

	public Object getParcelable(int id, Parcelable.Creator creator) {
		return seek(id) ? creator.createFromParcel(parcel) : null;
	}

	public ArrayList getList(int id) {
		return seek(id) ? parcel.readArrayList(getClass().getClassLoader()) : null;
	}
}
