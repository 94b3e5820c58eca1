package at.solmerel.gate.actors.buffs;

import at.solmerel.gate.actors.Char;

/**
 * Holds its target to its cell; it can still act and attack. Flying targets are not held.
 */
public class Roots extends TimedBuff {

	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 6;
	}

	@Override
	public boolean canAttachTo(Char ch) {
		return !ch.flying && super.canAttachTo(ch);
	}

	@Override
	public void onAttach() {
		target.rooted = true;
	}

	@Override
	public void onDetach() {
		target.rooted = false;
	}

	@Override
	public float getDuration() {
		return reduceByResistance(5f);
	}
}
