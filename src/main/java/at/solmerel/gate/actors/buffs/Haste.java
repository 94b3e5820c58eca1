package at.solmerel.gate.actors.buffs;

/**
 * Triples its target's movement speed while it lasts.
 */
public class Haste extends TimedBuff implements Hooks.Mover {

	{
		nature = Nature.POSITIVE;
		dispellable = true;
		iconIndex = 42;
	}

	@Override
	public float moveMultiplier() {
		return 3f;
	}

	@Override
	public float getDuration() {
		return 20f;
	}
}
