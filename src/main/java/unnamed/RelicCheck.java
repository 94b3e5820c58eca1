package unnamed;

import at.solmerel.gate.actors.hero.Loadout;
import at.solmerel.gate.guild.HunterProfile;

import java.util.function.BooleanSupplier;

/**
 * Whether a loadout relic's refine button shows: type 0, below the top level 2 and the marks
 * cover its cost (ActionTask 0's rule).
 */
public final class RelicCheck implements BooleanSupplier {
	public final int type;
	public final Loadout.Relic relic;

	public RelicCheck(int type, Loadout.Relic relic) {
		this.type = type;
		this.relic = relic;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return relic.level() < 2 && HunterProfile.guildMarks() >= relic.cost();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
