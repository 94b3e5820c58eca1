package unnamed;

/**
 * Stand-in for Play Games' player level columns (not served here): the column names of a
 * player-level row: its level, title, key and subtitle.
 */
public final class EntryColumns {
	public final String level;
	public final String title;
	public final String key;
	public final String subtitle;

	public EntryColumns(String level, String title, String key, String subtitle) {
		this.level = level;
		this.title = title;
		this.key = key;
		this.subtitle = subtitle;
	}
}
