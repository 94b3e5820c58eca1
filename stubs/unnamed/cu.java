package unnamed;

/**
 * Stand-in for Play Games' player level columns (not served here): the column names of a
 * player-level row: H the level, I the title, J the key, K the subtitle.
 */
public final class cu {
	public final String H;
	public final String I;
	public final String J;
	public final String K;

	public cu(String level, String title, String key, String subtitle) {
		this.H = level;
		this.I = title;
		this.J = key;
		this.K = subtitle;
	}
}
