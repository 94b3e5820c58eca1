package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the Firebase transport's events database schema (not served here): the transport's
 * events database: transport contexts, their events and event metadata, and the dropped-event
 * counts, with the columns the store's queries use.
 */
public final class EventDatabase extends SQLiteOpenHelper {
	public static final String NAME = "transport_events.db";

	public EventDatabase(Context context) {
		super(context, NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
				+ " next_request_ms INTEGER NOT NULL DEFAULT 0, extras TEXT)");
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL,"
				+ " timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER,"
				+ " num_attempts INTEGER NOT NULL DEFAULT 0, payload_encoding TEXT)");
		db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL,"
				+ " value TEXT NOT NULL)");
		db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL,"
				+ " events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
		db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// one version so far
	}
}
