package unnamed;

import at.solmerel.gate.guild.HunterProfile;
import at.solmerel.gate.guild.Relic;
import at.solmerel.gate.guild.Survivors;

import java.util.function.BooleanSupplier;

/**
 * Whether a relic's inlay button shows: type 3, it can be inlaid now (RelicUpdate's rule: the ice
 * elf is there, the relic is owned and not inlaid, and the marks cover 40).
 */
public final class RelicVisibility implements BooleanSupplier {
	public final Relic relic;
	public final int type;

	public RelicVisibility(Relic relic, int type) {
		this.relic = relic;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 3:
			return Survivors.Kind.ICE_ELF.isAvailable() && relic.isOwned() && !Survivors.isRelicInlaid(relic)
					&& HunterProfile.guildMarks() >= 40;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
