package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for the Firebase transport's database opener (not served here): opens the event store's
 * database.
 */
public interface DatabaseOpener {
	SQLiteDatabase getDatabase();
}
