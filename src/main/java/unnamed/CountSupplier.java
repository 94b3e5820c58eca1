package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.items.inscriptions.Inscriptions;

import java.util.function.IntSupplier;

/**
 * A guild entry's name colour (-1 for the plain one); type selects it. 23: green once the recipe
 * is known. 24: the kept shadow's rank colour. 27: green once the order is bought out (3
 * purchases, ActionTask 9's cap).
 */
public final class CountSupplier implements IntSupplier {
	public final int type;
	public final Object target;

	public CountSupplier(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 23:
			return ((Inscriptions.Recipe) target).isKnown() ? HunterProfile.rankColors[1] : -1;
		case 24:
			return HunterProfile.rankColors[Math.max(0, Math.min(HunterProfile.rankColors.length - 1, ((ShadowArmy.Shadow) target).rank))];
		case 27:
			return ((HunterProfile.Order) target).getCount() >= 3 ? HunterProfile.rankColors[1] : -1;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
