/*
 * Makes a new MimicSprite on each get() when type is 13.
 */
package unnamed;

import at.solmerel.gate.sprites.MimicSprite;

import java.util.function.Supplier;

/**
 * type selects the sprite that get() builds.
 */
public final class MimicSpriteSupplier implements Supplier {
	public final int type;

	public MimicSpriteSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 13:
			return new MimicSprite();
		// Any other type throws only once get() is called.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
