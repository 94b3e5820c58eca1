package unnamed;

import java.util.function.Supplier;

/**
 * type selects what get() builds from the captured class; type 1 makes a new instance of it.
 */
public final class ClassSupplier implements Supplier {
	public final int type;
	public final Class target;

	public ClassSupplier(int type, Class target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 1:
			return StatusMapper.newInstance(this.target);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
