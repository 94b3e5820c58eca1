package unnamed;

import at.solmerel.gate.guild.Relic;

import java.util.function.Supplier;

/**
 * A relic's texts at the ice elf's inlay; type 6 its name, 7 its effect, 8 the inlay's price
 * (40 marks, as RelicUpdate charges it).
 */
public final class RelicInfoSupplier implements Supplier<String> {
	public final Relic relic;
	public final int type;

	public RelicInfoSupplier(Relic relic, int type) {
		this.relic = relic;
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 6:
			return relic.getTitle();
		case 7:
			return relic.getEffectText();
		case 8:
			return Integer.toString(40);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
