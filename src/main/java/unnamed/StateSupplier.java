package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Trophy;

import java.util.function.BooleanSupplier;

/**
 * A trophy's flags in the vault; type selects it. 0 and 1: at least one is held, so one can be
 * traded (ActionTask 20). 2: three are held, as many as unlock its guild weapon.
 */
public final class StateSupplier implements BooleanSupplier {
	public final Trophy.Type trophy;
	public final int type;

	public StateSupplier(Trophy.Type trophy, int type) {
		this.trophy = trophy;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
		case 1:
			return HunterProfile.trophyCount(trophy) > 0;
		case 2:
			return HunterProfile.trophyCount(trophy) >= 3;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
