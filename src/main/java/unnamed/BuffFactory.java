/*
 * Maps a type number to a buff, or to an event buff of GateEvents, built fresh on each get(). The
 * numbers are sparse (1 to 3, 12, 20 and 23), and any other number throws
 * IllegalArgumentException.
 */
package unnamed;

import at.solmerel.gate.actors.buffs.GateClimate;
import at.solmerel.gate.actors.buffs.GateTurmoil;
import at.solmerel.gate.actors.buffs.Hunger;
import at.solmerel.gate.actors.buffs.Slow;
import at.solmerel.gate.guild.GateEvents;

import java.util.function.Supplier;

/**
 * type selects the buff that get() builds.
 */
public final class BuffFactory implements Supplier {
	public final int type;

	public BuffFactory(int type) {
		this.type = type;
	}

	@Override
	public final Object get() {
		switch (this.type) {
		case 1:
			return new GateClimate();
		case 2:
			return new GateEvents.Outbreak();
		case 3:
			return new GateEvents.Haunting();
		case 12:
			return new GateTurmoil();
		case 20:
			return new Hunger();
		case 23:
			return new Slow();
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
