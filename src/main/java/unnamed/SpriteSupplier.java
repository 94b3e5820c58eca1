/*
 * Builds a new sprite on every get(), choosing by type; types 0 and 1 read target, and unlisted
 * types throw IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.ShadowArmy;
import at.solmerel.gate.items.Heap;
import at.solmerel.gate.sprites.HunterArcherSprite;
import at.solmerel.gate.sprites.HunterAxemanSprite;
import at.solmerel.gate.sprites.HunterLancerSprite;
import at.solmerel.gate.sprites.HunterPriestSprite;
import at.solmerel.gate.sprites.ItemSprite;

import java.util.function.Supplier;

/**
 * type selects the sprite that get() builds: a hunter's sprite, or the icon of a captured heap
 * or corpse.
 */
public final class SpriteSupplier implements Supplier {
	public final int type;
	public final Object target;

	/**
	 * Leaves target null, which suits only the hunter types 25, 26, 28 and 29 that never read it.
	 */
	public SpriteSupplier(int type) {
		this(null, type);
	}

	public SpriteSupplier(Object target, int type) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 0:
			// target must be a Heap here and a ShadowArmy.Corpse for type 1, or the cast throws
			// ClassCastException.
			return new ItemSprite((Heap) this.target);
		case 1:
			return ((ShadowArmy.Corpse) this.target).getMob().createSprite();
		case 25:
			return new HunterArcherSprite();
		case 26:
			return new HunterAxemanSprite();
		case 28:
			return new HunterLancerSprite();
		case 29:
			return new HunterPriestSprite();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
