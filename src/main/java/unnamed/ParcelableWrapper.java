package unnamed;

/** Stand-in for Play Games' SnapshotContents (not served here): the bytes of a saved game. */
public final class ParcelableWrapper {
	public final Object payload;
	public byte[] data = new byte[0];

	public ParcelableWrapper(Object payload) {
		this.payload = payload;
	}

	public byte[] readFully() {
		return data.clone();
	}

	public boolean writeBytes(byte[] bytes) {
		data = bytes.clone();
		return true;
	}
}
