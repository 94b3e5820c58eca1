package unnamed;

import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Reflection;

import java.util.function.IntSupplier;

/**
 * A garden bed's icon on the gardener's station: type 1 the icon of the seed chosen for the bed,
 * or the new-bed icon while none is chosen.
 */
public final class BedIcon implements IntSupplier {
	public final int bed;
	public final int type;

	public BedIcon(int bed, int type) {
		this.bed = bed;
		this.type = type;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 1: {
			AllianceGarden.Seed seed = AllianceGarden.getSavedSeed(bed);
			Item item = seed == null ? null : (Item) Reflection.newInstance(seed.plantClass);
			return item == null ? 489 : item.image();
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
