package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Survivors;
import at.solmerel.gate.items.inscriptions.Inscriptions;

import java.util.function.BooleanSupplier;

/**
 * Whether a guild entry's button shows, i.e. its action can be taken now; type 1: the recipe is
 * still unknown and the marks cover the ink (ActionTask 7); type 2: the order is under its cap of
 * 3 and the marks cover its price (ActionTask 9).
 */
public final class VisibleSupplier implements BooleanSupplier {
	public final int type;
	public final Object target;

	public VisibleSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 1:
			return !((Inscriptions.Recipe) target).isKnown() && HunterProfile.guildMarks() >= Survivors.rescueCostInk();
		case 2: {
			HunterProfile.Order order = (HunterProfile.Order) target;
			return order.getCount() < 3 && HunterProfile.guildMarks() >= order.price;
		}
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
