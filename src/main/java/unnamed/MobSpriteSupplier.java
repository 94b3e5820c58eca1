package unnamed;

import at.solmerel.gate.actors.mobs.Mob;

import java.util.function.Supplier;

/**
 * type selects the sprite that get() builds for the captured mob.
 */
public final class MobSpriteSupplier implements Supplier {
	public final int type;
	public final Mob target;

	public MobSpriteSupplier(int type, Mob target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 0:
			return this.target.createSprite();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
