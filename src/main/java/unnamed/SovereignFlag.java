package unnamed;

import at.solmerel.gate.guild.Sovereign;

import java.util.function.BooleanSupplier;

/**
 * A sovereign's flags in the sovereign list; type 0: it is defeated; type 1: its button does
 * something (show the tome once defeated, or summon it: ActionTask 14); type 2: its row is open,
 * i.e. it is unlocked.
 */
public final class SovereignFlag implements BooleanSupplier {
	public final Sovereign sovereign;
	public final int type;

	public SovereignFlag(Sovereign sovereign, int type) {
		this.sovereign = sovereign;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return sovereign.isDefeated();
		case 1:
			return sovereign.isDefeated() || sovereign.canSummon();
		case 2:
			return sovereign.isUnlocked();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
