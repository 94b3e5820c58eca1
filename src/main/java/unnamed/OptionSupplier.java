/*
 * Builds a new settings tab on each get(): type 0 gives LangsTab, type 1 gives PrivacyTab.
 */
package unnamed;

import at.solmerel.gate.windows.settings.LangsTab;
import at.solmerel.gate.windows.settings.PrivacyTab;

import java.util.function.Supplier;

/**
 * type selects the settings tab that get() builds.
 */
public final class OptionSupplier implements Supplier {
	public final int type;

	public OptionSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 0:
			return new LangsTab();
		case 1:
			return new PrivacyTab();
		// Any other type throws at get(), not at construction.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
