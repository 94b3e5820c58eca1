package unnamed;

import java.io.IOException;

/**
 * Stand-in for Play Games' SnapshotContents (not served here): the bytes of a saved game, and the
 * file it came in (null once the snapshot is committed or discarded).
 */
public final class ParcelableWrapper {
	public DriveFileInfo file;
	public byte[] data = new byte[0];

	public ParcelableWrapper(DriveFileInfo file) {
		this.file = file;
	}

	public boolean isClosed() {
		return file == null;
	}

	public byte[] readFully() throws IOException {
		if (isClosed()) throw new IOException("Snapshot already closed");
		return data.clone();
	}

	public boolean writeBytes(byte[] bytes) {
		if (isClosed()) return false;
		data = bytes.clone();
		return true;
	}
}
