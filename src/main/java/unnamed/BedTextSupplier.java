package unnamed;

import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Reflection;
import at.solmerel.gate.scenes.alliance.GardenBedList;

import java.util.function.Supplier;

/**
 * A seed's row on a garden bed's page: type 0 what the seed does, type 1 the price of planting
 * it, 15 marks (DeferredAction2 case 0 charges that).
 */
public final class BedTextSupplier implements Supplier<String> {
	public final GardenBedList bed;
	public final AllianceGarden.Seed seed;
	public final int type;

	public BedTextSupplier(GardenBedList bed, AllianceGarden.Seed seed, int type) {
		this.bed = bed;
		this.seed = seed;
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0: {
			Item item = (Item) Reflection.newInstance(seed.plantClass);
			return item == null ? "" : item.description();
		}
		case 1:
			return Integer.toString(15);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
