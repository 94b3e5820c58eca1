package unnamed;

import android.os.Bundle;

/** Stand-in for a Play Games event record (not served here): when, its name and its properties. */
public final class ProgressSave {
	public final long timestamp;
	public final String name;
	public final Bundle properties;

	public ProgressSave(long timestamp, String name, Bundle properties) {
		this.timestamp = timestamp;
		this.name = name;
		this.properties = properties;
	}
}
