/*
 * get() builds a new object on every call, picked by the type code fixed at construction: codes 4,
 * 15 and 25 to 29 give sprites, 6 gives a ChampionEnemy.Blazing, and any other code throws
 * IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.ChampionEnemy;
import at.solmerel.gate.sprites.GateBossSprite;
import at.solmerel.gate.sprites.GuildCaptainSprite;
import at.solmerel.gate.sprites.HunterArcherSprite;
import at.solmerel.gate.sprites.HunterAxemanSprite;
import at.solmerel.gate.sprites.HunterKnightSprite;
import at.solmerel.gate.sprites.HunterLancerSprite;
import at.solmerel.gate.sprites.HunterPriestSprite;

import java.util.function.Supplier;

/**
 * type selects what get() builds: a mob's sprite or a buff.
 */
public final class IndexedSupplier implements Supplier {
	public final int type;

	public IndexedSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 4:
			return new GateBossSprite();
		case 6:
			return new ChampionEnemy.Blazing();
		case 15:
			return new GuildCaptainSprite();
		case 25:
			return new HunterArcherSprite();
		case 26:
			return new HunterAxemanSprite();
		case 27:
			return new HunterKnightSprite();
		case 28:
			return new HunterLancerSprite();
		case 29:
			return new HunterPriestSprite();
		// An unknown code is only caught here, when get() runs, not when the supplier is made.
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
