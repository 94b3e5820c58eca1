package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A protocol buffer message of the lite runtime. Each message class registers its default
 * instance and answers dynamicMethod(method) for: 1 whether it is initialized, 3 its message
 * info, 4 a new instance, 5 a new builder, 6 its default instance.
 */
public abstract class GeneratedMessage extends SerializableMessage {
	public static final ConcurrentHashMap<Class, GeneratedMessage> defaults = new ConcurrentHashMap<>();

	public int memoizedSerializedSize = -1;

	public static void registerDefault(Class type, GeneratedMessage instance) {
		defaults.put(type, instance);
	}

	/** The class's default instance; the class is initialized first so that it has registered. */
	public static GeneratedMessage getDefault(Class type) {
		GeneratedMessage instance = defaults.get(type);
		if (instance == null) {
			try {
				Class.forName(type.getName(), true, type.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException("Class initialization cannot fail.", e);
			}
			instance = defaults.get(type);
		}
		if (instance == null) {
			throw new IllegalStateException("no default instance for " + type.getName());
		}
		return instance;
	}

	public abstract Object dynamicMethod(int method);

	public final ByteWrapper createBuilder() {
		return (ByteWrapper) dynamicMethod(5);
	}

	/** A builder that starts from this message's fields. */
	public final ByteWrapper toBuilder() {
		ByteWrapper builder = createBuilder();
		ByteWrapper.copyFields(this, builder.instance);
		return builder;
	}

	public final int serializedSize() {
		if (memoizedSerializedSize < 0) {
			memoizedSerializedSize = computeSize(SchemaRegistry.INSTANCE.schemaFor(getClass()));
		}
		return memoizedSerializedSize;
	}

	@Override
	public int computeSize(MessageSchema schema) {
		return schema.getSerializedSize(this);
	}
}
