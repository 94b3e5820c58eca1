package unnamed;

import java.util.function.Supplier;

/**
 * The value a stored text row takes when its key is missing; type selects it.
 */
public final class TextFallback implements Supplier {
	public final int type;

	public TextFallback(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 24:
			return "";
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
