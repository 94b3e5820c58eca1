package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;

import java.util.function.BooleanSupplier;

/**
 * A kept shadow's flags; type 0: it is the right hand; type 1: it can be appointed or relieved,
 * i.e. it is the right hand or has reached its level cap (ShadowArmy.setRightHand's rule).
 */
public final class ShadowFlag implements BooleanSupplier {
	public final ShadowArmy.Shadow shadow;
	public final int type;

	public ShadowFlag(ShadowArmy.Shadow shadow, int type) {
		this.shadow = shadow;
		this.type = type;
	}

	@Override
	public final boolean getAsBoolean() {
		switch (this.type) {
		case 0:
			return shadow.rightHand;
		case 1:
			return shadow.rightHand || shadow.isAtCap();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
