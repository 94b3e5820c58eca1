package unnamed;

import at.solmerel.gate.actors.buffs.FireImbue;
import at.solmerel.gate.actors.buffs.GateTurmoil;
import at.solmerel.gate.items.weapon.enchantments.Blocking;
import at.solmerel.gate.items.weapon.enchantments.Kinetic;

import java.util.function.IntSupplier;

/**
 * The number a buff shows on its icon; type selects which value of the target is read.
 */
public final class BuffCallback implements IntSupplier {
	public final int type;
	public final Object target;

	public BuffCallback(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 7:
			return ((Blocking.Guard) this.target).held;
		case 16:
			return (int) ((FireImbue) this.target).getTotalLevel();
		case 21:
			// turns left until the turmoil breaks, as the description counts them
			return Math.max(0, 600 - ((GateTurmoil) this.target).turns);
		case 25:
			return (int) Math.ceil(((Kinetic.Stored) this.target).bankedDamage);
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
