package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The serialization schemas of the message classes (INSTANCE), and, as a TypeRegistry, the
 * message-info source that describes no class. A schema is made from a class's message info, and
 * the message info strings are not in this program, so no schema is known and serializing a
 * message fails.
 */
public final class SchemaRegistry implements TypeRegistry {
	public static final SchemaRegistry INSTANCE = new SchemaRegistry(0);

	public final int kind;
	public final ConcurrentHashMap<Class, MessageSchema> schemas = new ConcurrentHashMap<>();

	public SchemaRegistry(int kind) {
		this.kind = kind;
	}

	public MessageSchema schemaFor(Class type) {
		MessageSchema schema = schemas.get(type);
		if (schema == null) {
			throw new UnsupportedOperationException("no schema for " + type.getName());
		}
		return schema;
	}

	@Override
	public boolean hasAdapter(Class messageType) {
		return false;
	}

	@Override
	public MessageInfo getAdapter(Class messageType) {
		throw new IllegalStateException("This should never be called.");
	}
}
