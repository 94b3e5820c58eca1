package unnamed;

import at.solmerel.gate.guild.Relic;

import java.util.function.ToIntFunction;

/**
 * The relic list's order: worn relics first, then owned ones, then those that can be forged,
 * then the rest, each group in declaration order.
 */
public final class RelicOrder implements ToIntFunction<Relic> {

	@Override
	public final int applyAsInt(Relic relic) {
		int group = relic.isEquipped() ? 0 : relic.isOwned() ? 1 : relic.isUnlocked() ? 2 : 3;
		return group * 1000 + relic.ordinal();
	}
}
