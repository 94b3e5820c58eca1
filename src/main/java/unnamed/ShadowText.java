package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;

import java.util.function.Supplier;

/**
 * A kept shadow's texts; type 0 its level tag, type 1 the right-hand rule it would serve under.
 */
public final class ShadowText implements Supplier<String> {
	public final ShadowArmy.Shadow shadow;
	public final int type;

	public ShadowText(ShadowArmy.Shadow shadow, int type) {
		this.shadow = shadow;
		this.type = type;
	}

	@Override
	public final String get() {
		switch (this.type) {
		case 0:
			return shadow.levelTag();
		case 1:
			return ShadowArmy.rightHandRuleText();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
