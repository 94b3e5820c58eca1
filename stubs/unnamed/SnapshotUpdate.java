package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play Games' resolveConflict call (not served here): it would write the merged
 * contents over the conflict; with no Play Games service it fails as signed out.
 */
public final class SnapshotUpdate implements ApiCall {
	public final String conflictId;
	public final String snapshotId;
	public final SnapshotMetadataChange metadata;
	public final ParcelableWrapper contents;

	public SnapshotUpdate(String conflictId, String snapshotId, SnapshotMetadataChange metadata, ParcelableWrapper contents) {
		this.conflictId = conflictId;
		this.snapshotId = snapshotId;
		this.metadata = metadata;
		this.contents = contents;
	}

	@Override
	public PendingTask invoke(ApiConnection connection) {
		return PendingTask.failed(new ApiException(new Status(4, "SIGN_IN_REQUIRED", null, null)));
	}
}
