/*
 * Makes a new ObjectSprite on each get() when type is 5.
 */
package unnamed;

import at.solmerel.gate.sprites.ObjectSprite;

import java.util.function.Supplier;

/**
 * type selects the sprite that get() builds.
 */
public final class ObjectSpriteSupplier implements Supplier {
	public final int type;

	public ObjectSpriteSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 5:
			return new ObjectSprite();
		// Any other type throws only once get() is called.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
