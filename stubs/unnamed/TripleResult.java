package unnamed;

/** Stand-in for Play Games' SnapshotConflict (not served here): the two copies and where to write the merge. */
public final class TripleResult {
	public final Object snapshot;
	public final Object conflictId;
	public final Object conflictingSnapshot;
	public final Object resolutionContents;

	public TripleResult(Object snapshot, Object conflictId, Object conflictingSnapshot, Object resolutionContents) {
		this.snapshot = snapshot;
		this.conflictId = conflictId;
		this.conflictingSnapshot = conflictingSnapshot;
		this.resolutionContents = resolutionContents;
	}
}
