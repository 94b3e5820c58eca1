package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;

import java.util.function.Supplier;

/**
 * A shadow's hint in the barracks: its level tag, and the right-hand rule for the one at hand.
 */
public final class ShadowTextSupplier implements Supplier<String> {
	public final ShadowArmy.Shadow shadow;
	public final boolean atHand;

	public ShadowTextSupplier(ShadowArmy.Shadow shadow, boolean atHand) {
		this.shadow = shadow;
		this.atHand = atHand;
	}

	@Override
	public final String get() {
		return atHand ? Interpolator.concat(shadow.levelTag(), "\n\n", ShadowArmy.rightHandRuleText()) : shadow.levelTag();
	}
}
