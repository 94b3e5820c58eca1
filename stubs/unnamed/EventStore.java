package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Stand-in for the Firebase transport's event store (not served here): the transport's event
 * database: transport contexts (backend, priority, extras), their events and the counts of dropped
 * events. The database is the schema's (an EventDatabase), else what databaseSource gives (an open
 * helper or a database); all values go in as query parameters.
 */
public final class EventStore {
	public final ServiceHub clock;
	public final ServiceHub uptimeClock;
	public final StoreConfig config;
	public final Object schema;
	public final InstanceSource databaseSource;

	public EventStore(ServiceHub clock, ServiceHub uptimeClock, StoreConfig config, Object schema, InstanceSource databaseSource) {
		this.clock = clock;
		this.uptimeClock = uptimeClock;
		this.config = config;
		this.schema = schema;
		this.databaseSource = databaseSource;
	}

	public SQLiteDatabase getDatabase() {
		Object source = schema instanceof SQLiteOpenHelper ? schema : databaseSource.get();
		if (source instanceof SQLiteOpenHelper) {
			return ((SQLiteOpenHelper) source).getWritableDatabase();
		}
		return (SQLiteDatabase) source;
	}

	/** Closes the database. */
	public void close() {
		getDatabase().close();
	}

	/** Ids as an SQL list: (1,2,3). */
	public static String toIdList(Iterable<Long> ids) {
		StringBuilder builder = new StringBuilder("(");
		Iterator<Long> iterator = ids.iterator();
		while (iterator.hasNext()) {
			builder.append(iterator.next());
			if (iterator.hasNext()) {
				builder.append(',');
			}
		}
		return builder.append(')').toString();
	}

	/** At most limit events of the context, oldest first; none when the context was never stored. */
	public ArrayList loadEvents(SQLiteDatabase db, TransportEvent context, int limit) {
		ArrayList<StoredEvent> events = new ArrayList<>();
		String extras = context.extras == null ? null : Base64.encodeToString(context.extras, Base64.NO_WRAP);
		String where = extras == null ? "backend_name = ? and priority = ? and extras is null"
				: "backend_name = ? and priority = ? and extras = ?";
		String[] args = extras == null
				? new String[]{context.backendName, String.valueOf(PriorityCodes.toInt(context.priority))}
				: new String[]{context.backendName, String.valueOf(PriorityCodes.toInt(context.priority)), extras};
		Long contextId = null;
		Cursor contexts = db.query("transport_contexts", new String[]{"_id"}, where, args, null, null, null);
		try {
			if (contexts.moveToNext()) {
				contextId = contexts.getLong(0);
			}
		} finally {
			contexts.close();
		}
		if (contextId == null) {
			return events;
		}
		Cursor cursor = db.query("events",
				new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code"},
				"context_id = ?", new String[]{contextId.toString()}, null, null, null, String.valueOf(limit));
		try {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(0);
				String encoding = cursor.isNull(4) ? "proto" : cursor.getString(4);
				EventRecord record = new EventRecord(cursor.getString(1), new RequestWrapper(new Encoding(encoding), cursor.getBlob(5)),
						cursor.getLong(2), cursor.getLong(3), cursor.isNull(6) ? null : cursor.getInt(6), new HashMap<>());
				events.add(new StoredEvent(id, context, record));
			}
		} finally {
			cursor.close();
		}
		return events;
	}

	/** Adds count to the dropped events of the log source for the reason. */
	public void recordDropped(long count, DropReason reason, String logSource) {
		SQLiteDatabase db = getDatabase();
		String[] args = {logSource, String.valueOf(reason.number)};
		boolean known;
		Cursor cursor = db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args);
		try {
			known = cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
		if (known) {
			db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
					new Object[]{count, logSource, reason.number});
		} else {
			ContentValues values = new ContentValues();
			values.put("log_source", logSource);
			values.put("reason", reason.number);
			values.put("events_dropped_count", count);
			db.insert("log_event_dropped", null, values);
		}
	}
}
