package unnamed;

import java.util.Objects;

/**
 * Stand-in for the Firebase transport's event metadata row (not served here): one stored metadata
 * pair of an event.
 */
public final class MetadataEntry {
	public final String key;
	public final String value;

	public MetadataEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MetadataEntry)) return false;
		MetadataEntry other = (MetadataEntry) o;
		return Objects.equals(key, other.key) && Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, value);
	}
}
