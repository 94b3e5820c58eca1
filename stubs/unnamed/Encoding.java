package unnamed;

/**
 * Stand-in for the Firebase transport's payload encoding (not served here): the name of a payload
 * encoding, such as "proto" or "json".
 */
public final class Encoding {
	public final String name;

	public Encoding(String name) {
		if (name == null) throw new NullPointerException("name is null");
		this.name = name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Encoding && name.equals(((Encoding) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode() ^ 1000003;
	}

	@Override
	public String toString() {
		return "Encoding{name=\"" + name + "\"}";
	}
}
