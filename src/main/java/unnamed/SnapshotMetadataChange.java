package unnamed;

/** Stand-in for Play Games' SnapshotMetadataChange (not served here): what a commit changes. */
public final class SnapshotMetadataChange {
	public final String description;
	public final Long playedTimeMillis;
	public final Long progressValue;
	public final Object coverImage;
	public final String coverImageMimeType;

	public SnapshotMetadataChange(String description, Long playedTimeMillis, Long progressValue, Object coverImage, String coverImageMimeType) {
		this.description = description;
		this.playedTimeMillis = playedTimeMillis;
		this.progressValue = progressValue;
		this.coverImage = coverImage;
		this.coverImageMimeType = coverImageMimeType;
	}
}
