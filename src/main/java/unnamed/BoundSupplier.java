package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.actors.buffs.ShadowBound;

import java.util.function.Supplier;

/**
 * The buff a summoned shadow's mob is bound with; type 2 builds a fresh ShadowBound (the caller
 * fills it in from the shadow).
 */
public final class BoundSupplier implements Supplier {
	public final ShadowArmy.Shadow shadow;
	public final int type;

	public BoundSupplier(ShadowArmy.Shadow shadow, int type) {
		this.shadow = shadow;
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 2:
			return new ShadowBound();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
