package unnamed;

/** Stand-in for Play Games' SnapshotMetadata (not served here): which saved game it is. */
public final class SnapshotMetadata {
	public final String snapshotId;

	public SnapshotMetadata(String snapshotId) {
		this.snapshotId = snapshotId;
	}
}
