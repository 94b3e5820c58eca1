package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Builds a message: setters write into instance, after copyOnWrite() has made sure instance is
 * not a message already handed out by build().
 */
public class ByteWrapper {
	public final GeneratedMessage defaultInstance;
	public GeneratedMessage instance;
	public boolean isBuilt;

	public ByteWrapper(Object defaultInstance) {
		this.defaultInstance = (GeneratedMessage) defaultInstance;
		this.instance = (GeneratedMessage) this.defaultInstance.dynamicMethod(4);
	}

	/** A built message stays as it is: later changes go to a copy of it. */
	public final void copyOnWrite() {
		if (isBuilt) {
			GeneratedMessage copy = (GeneratedMessage) defaultInstance.dynamicMethod(4);
			copyFields(instance, copy);
			instance = copy;
			isBuilt = false;
		}
	}

	public GeneratedMessage build() {
		isBuilt = true;
		return instance;
	}

	/** Copies the instance fields of a message class from one message to another. */
	public static void copyFields(GeneratedMessage from, GeneratedMessage to) {
		for (Class type = from.getClass(); type != GeneratedMessage.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) continue;
				try {
					field.setAccessible(true);
					field.set(to, field.get(from));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
