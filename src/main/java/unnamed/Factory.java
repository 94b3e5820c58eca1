package unnamed;

import java.util.function.Supplier;

/** Makes a new object on each call. */
public interface Factory extends Supplier {
	@Override
	Object get();
}
