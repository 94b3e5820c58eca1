package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;

import java.util.function.BooleanSupplier;

/**
 * Whether a shadow's barracks row is ticked: it is the one at hand.
 */
public final class ShadowCheck implements BooleanSupplier {
	public final ShadowArmy.Shadow shadow;
	public final boolean atHand;

	public ShadowCheck(ShadowArmy.Shadow shadow, boolean atHand) {
		this.shadow = shadow;
		this.atHand = atHand;
	}

	@Override
	public final boolean getAsBoolean() {
		return atHand;
	}
}
