/*
 * Maps a type number to a buff built fresh on each get() call; unlisted numbers, such as 6 or 22,
 * throw IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.BattleSpirit;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Regeneration;
import at.solmerel.gate.actors.buffs.Roots;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.actors.buffs.SoulSpark;
import at.solmerel.gate.items.UltimateFocus;
import at.solmerel.gate.items.weapon.melee.Sai;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds for the call site that holds it.
 */
public final class BuffSupplier implements Supplier {
	public final int type;

	public BuffSupplier(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 5:
			return new Roots();
		case 14:
			return new UltimateFocus.Recharge();
		case 17:
			return new SoulSpark();
		case 18:
			return new Sai.Flurry();
		case 19:
			return new Regeneration();
		// Types 20 and 23 give Hunger and Slow, the same buffs BuffFactory builds for those
		// numbers.
		case 20:
			return new Hunger();
		case 21:
			return new BattleSpirit();
		case 23:
			return new Slow();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
