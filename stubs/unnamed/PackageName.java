package unnamed;

/**
 * Stand-in for Play services' client package (not served here): the package a Play services client
 * speaks for.
 */
public final class PackageName {
	public final String name;

	public PackageName(String name) {
		this.name = name;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof PackageName && name.equals(((PackageName) obj).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
