package unnamed;

/** The schema support of the message classes: their schemas come from SchemaRegistry.INSTANCE. */
public final class SchemaSupport {
	public static final SchemaSupport INSTANCE = new SchemaSupport();

	public MessageSchema schemaFor(Class type) {
		return SchemaRegistry.INSTANCE.schemaFor(type);
	}
}
