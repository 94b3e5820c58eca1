package unnamed;

/** Stand-in for Play Games' SnapshotMetadata (not served here): which saved game it is, by id and by unique name. */
public final class SnapshotMetadata {
	public final String snapshotId;
	public final String name;

	public SnapshotMetadata(String snapshotId, String name) {
		this.snapshotId = snapshotId;
		this.name = name;
	}
}
