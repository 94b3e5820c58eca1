package unnamed;

import at.solmerel.gate.guild.GateEvents;

import java.util.function.IntSupplier;

/**
 * The number an event buff shows on its icon; type selects which value of the target is read.
 */
public final class BuffHook implements IntSupplier {
	public final int type;
	public final Object target;

	public BuffHook(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final int getAsInt() {
		switch (this.type) {
		case 19:
			return ((GateEvents.Haunting) this.target).toSpawn;
		case 20:
			return ((GateEvents.Outbreak) this.target).remaining;
		default:
			throw new IllegalArgumentException("type " + this.type);
		}
	}
}
