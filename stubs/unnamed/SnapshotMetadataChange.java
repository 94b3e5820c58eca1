package unnamed;

import android.os.Parcel;

import java.io.File;

/**
 * Stand-in for Play Games' SnapshotMetadataChange (not served here): what a commit changes, written
 * as the Play services parcel (1 description, 2 played time, 6 progress value).
 */
public final class SnapshotMetadataChange extends AbstractParcelable {
	public final String description;
	public final Long playedTimeMillis;
	public final Long progressValue;
	public final Object coverImage;
	public final String coverImageMimeType;
	// the cover image's temp directory; no cover image is ever set
	public final File tempDir = null;

	public SnapshotMetadataChange(String description, Long playedTimeMillis, Long progressValue, Object coverImage, String coverImageMimeType) {
		this.description = description;
		this.playedTimeMillis = playedTimeMillis;
		this.progressValue = progressValue;
		this.coverImage = coverImage;
		this.coverImageMimeType = coverImageMimeType;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int start = GamesStatusHelper.beginObjectHeader(dest, 20293);
		GamesStatusHelper.writeString(dest, 1, description);
		if (playedTimeMillis != null) {
			GamesStatusHelper.writeHeader(dest, 2, 8);
			dest.writeLong(playedTimeMillis);
		}
		if (progressValue != null) {
			GamesStatusHelper.writeHeader(dest, 6, 8);
			dest.writeLong(progressValue);
		}
		GamesStatusHelper.finishObjectHeader(dest, start);
	}
}
