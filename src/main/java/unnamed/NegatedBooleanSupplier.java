/*
 * A supplier that always returns the opposite of the boolean it was built with, so true yields
 * false.
 */
package unnamed;

import java.util.function.BooleanSupplier;

public final class NegatedBooleanSupplier implements BooleanSupplier {
    public final boolean value;

	public NegatedBooleanSupplier(boolean value) {
		this.value = value;
    }

	@Override
	public final boolean getAsBoolean() {
		boolean value = this.value;
		return !value;
	}
}
