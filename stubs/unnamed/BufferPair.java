package unnamed;

/** Stand-in for Play Games' Snapshot (not served here): its metadata and its contents. */
public final class BufferPair {
	public final Object buffer;
	public final SnapshotMetadata metadata;
	public final ParcelableWrapper contents;

	public BufferPair(Object metadataBuffer, ParcelableWrapper contents) {
		this.buffer = metadataBuffer;
		this.metadata = new SnapshotMetadata(null, null);
		this.contents = contents;
	}

	public ParcelableWrapper getSnapshot() {
		return contents;
	}
}
