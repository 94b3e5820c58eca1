package at.solmerel.gate.actors.buffs;

/**
 * Doubles its target's movement speed and makes its attacks land more often while it lasts.
 */
public class Adrenaline extends TimedBuff implements Hooks.Mover, Hooks.Striker {

	{
		nature = Nature.POSITIVE;
		dispellable = true;
		iconIndex = 43;
	}

	@Override
	public float moveMultiplier() {
		return 2f;
	}

	@Override
	public float accuracyFactor() {
		return 1.5f;
	}

	@Override
	public float getDuration() {
		return 10f;
	}
}
