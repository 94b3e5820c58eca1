package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** The transport's event database: opened through its opener, timed by its clock. */
public final class EventStore {
	public final DatabaseOpener opener;
	public final ServiceHub clock;
	public final StoreConfig config;

	public EventStore(DatabaseOpener opener, ServiceHub clock, StoreConfig config) {
		this.opener = opener;
		this.clock = clock;
		this.config = config;
	}

	public SQLiteDatabase getDatabase() {
		return opener.getDatabase();
	}
}
