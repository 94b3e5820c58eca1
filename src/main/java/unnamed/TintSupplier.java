package unnamed;

import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.guild.AllianceGarden;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.Item;
import at.solmerel.gate.utils.Reflection;

import java.util.function.IntSupplier;

/**
 * A guild entry's number: type 17 the name colour of a refined relic (its level's rank colour, -1
 * while unrefined), type 18 the icon of a garden seed.
 */
public final class TintSupplier implements IntSupplier {
	public final int type;
	public final Object target;

	public TintSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 17: {
			int level = ((Loadout.Relic) target).level();
			return level > 0 ? HunterProfile.rankColors[Math.min(level, HunterProfile.rankColors.length - 1)] : -1;
		}
		case 18: {
			Item item = (Item) Reflection.newInstance(((AllianceGarden.Seed) target).plantClass);
			return item == null ? -1 : item.image();
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
