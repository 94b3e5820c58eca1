package unnamed;

import java.util.UUID;
import java.util.function.Supplier;

/**
 * The value a stored run id row takes when its key is missing; type selects it.
 */
public final class RunIdFallback implements Supplier {
	public final int type;

	public RunIdFallback(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 25:
			// a new random id on every call
			return UUID.randomUUID().toString();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
