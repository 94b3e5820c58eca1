package unnamed;

import java.util.Objects;

/**
 * Stand-in for Play services' feature (not served here): a feature of a Play service that a call
 * needs: its name and version.
 */
public final class FeatureFlag {
	public final String name;
	public final long version;

	public FeatureFlag(String name, long version) {
		this.name = name;
		this.version = version;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FeatureFlag)) return false;
		FeatureFlag other = (FeatureFlag) o;
		return Objects.equals(name, other.name) && version == other.version;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, version);
	}

	@Override
	public String toString() {
		return name + " " + version;
	}
}
