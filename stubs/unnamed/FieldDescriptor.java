package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Firebase encoders' field descriptor (not served here): a field of an encoded
 * object: its name and its properties (the field tag among them), by type.
 */
public final class FieldDescriptor {
	public final String name;
	public final Map properties;

	public FieldDescriptor(String name, Map properties) {
		this.name = name;
		this.properties = properties;
	}

	public static FieldDescriptor of(String name) {
		return new FieldDescriptor(name, Collections.emptyMap());
	}

	public Object getProperty(Class type) {
		return properties.get(type);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof FieldDescriptor)) return false;
		FieldDescriptor other = (FieldDescriptor) o;
		return name.equals(other.name) && properties.equals(other.properties);
	}

	@Override
	public int hashCode() {
		return name.hashCode() * 1000003 ^ properties.hashCode();
	}

	@Override
	public String toString() {
		return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
	}
}
