package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import java.util.List;

/**
 * Stand-in for the Play Games client's helpers (not served here): its tasks, its logging,
 * index checks, and the field layout of its parcels (a field header is the id in the low 16 bits
 * and the size in the high 16, or 0xFFFF there and the size in the next int).
 */
public final class GamesStatusHelper {

	public static final PlayLogger logger = new PlayLogger("PlayGamesServices");

	private static GamesStatusHelper instance;

	// the sign-in store of the running Play Games session (an AuthSessionManager)
	public Object signInStore;

	private GamesStatusHelper() {}

	/** The shared helper; the Play Games session must be set up (GooglePlayGames.initGames). */
	public static synchronized GamesStatusHelper instance() {
		if (instance == null) {
			instance = new GamesStatusHelper();
			instance.signInStore = GamesManager.sessionRef.get().holder.configStore;
		}
		return instance;
	}

	public static PendingTask completedTask(Object result) {
		return PendingTask.completed(result);
	}

	public static PendingTask failedResult(Exception exception) {
		return PendingTask.failed(exception);
	}

	/** Fails the pending call with the given Play Games status code. */
	public static void failWithStatus(TaskSource source, int statusCode) {
		source.setError(new ApiException(new Status(statusCode, StatusMapper.describe(statusCode), null, null)));
	}

	/** A call that hit a SecurityException fails as sign-in required (status 4). */
	public static void reportFailure(TaskSource source) {
		failWithStatus(source, 4);
	}

	public static String formatTag(String name) {
		return "PlayGamesServices[" + name + "]";
	}

	public static void log(String name, String message) {
		if (Log.isLoggable(logger.tag, Log.DEBUG)) Log.d(formatTag(name), message);
	}

	public static void info(String name, String message) {
		if (Log.isLoggable(logger.tag, Log.INFO)) Log.i(formatTag(name), message);
	}

	public static void warn(String name, String message) {
		if (Log.isLoggable(logger.tag, Log.WARN)) Log.w(formatTag(name), message);
	}

	public static <T> T checkNotNull(T reference) {
		if (reference == null) throw new NullPointerException("null reference");
		return reference;
	}

	public static int checkElementIndex(int index, int size) {
		if (index < 0 || index >= size) {
			throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
		}
		return index;
	}

	public static int checkPositionIndex(int index, int size) {
		if (index < 0 || index > size) {
			throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + "]");
		}
		return index;
	}

	public static void checkPositionIndexes(int start, int end, int size) {
		if (start < 0 || end < start || end > size) {
			throw new IndexOutOfBoundsException("[" + start + ", " + end + ") must lie in [0, " + size + "]");
		}
	}

	/** Writes a field header whose size follows; returns where the field's body starts. */
	public static int beginObjectHeader(Parcel parcel, int id) {
		parcel.writeInt(0xFFFF0000 | id);
		parcel.writeInt(0);
		return parcel.dataPosition();
	}

	/** Fills in the size of the field begun at start. */
	public static void finishObjectHeader(Parcel parcel, int start) {
		int end = parcel.dataPosition();
		parcel.setDataPosition(start - 4);
		parcel.writeInt(end - start);
		parcel.setDataPosition(end);
	}

	public static void writeHeader(Parcel parcel, int id, int size) {
		if (size >= 0xFFFF) {
			parcel.writeInt(0xFFFF0000 | id);
			parcel.writeInt(size);
		} else {
			parcel.writeInt((size << 16) | id);
		}
	}

	// A null value writes no field.
	public static void writeString(Parcel parcel, int id, String value) {
		if (value == null) return;
		int start = beginObjectHeader(parcel, id);
		parcel.writeString(value);
		finishObjectHeader(parcel, start);
	}

	public static void writeParcelable(Parcel parcel, int id, Parcelable value, int flags) {
		if (value == null) return;
		int start = beginObjectHeader(parcel, id);
		value.writeToParcel(parcel, flags);
		finishObjectHeader(parcel, start);
	}

	public static void writeBinder(Parcel parcel, int id, IBinder value) {
		if (value == null) return;
		int start = beginObjectHeader(parcel, id);
		parcel.writeStrongBinder(value);
		finishObjectHeader(parcel, start);
	}

	public static void writeList(Parcel parcel, int id, List value) {
		if (value == null) return;
		int start = beginObjectHeader(parcel, id);
		parcel.writeList(value);
		finishObjectHeader(parcel, start);
	}
}
