/*
 * get() derives a guild entry's text from target, whose class must suit the type: a Seed for 1, a
 * String for 2, else the cast throws ClassCastException.
 */
package unnamed;

import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Reflection;

import java.util.function.Supplier;

/**
 * A guild entry's text: type 1 the name of a garden seed, type 2 a fixed text.
 */
public final class LabelSupplier implements Supplier<String> {
	public final int type;
	public final Object target;

	public LabelSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 1: {
			AllianceGarden.Seed seed = (AllianceGarden.Seed) target;
			Item item = (Item) Reflection.newInstance(seed.plantClass);
			// When no item instance is made, the seed's own name stands in.
			return item == null ? seed.name() : item.name();
		}
		case 2:
			return (String) target;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
