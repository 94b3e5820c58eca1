package at.solmerel.gate.actors.buffs;

/**
 * A curse that makes its target clumsy: its accuracy and evasion rolls are cut by a fifth.
 */
public class Hex extends TimedBuff implements Hooks.Roller {

	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 48;
	}

	@Override
	public Hooks.Why why() {
		return Hooks.Why.DAZE;
	}

	@Override
	public float rollFactor() {
		return 0.8f;
	}

	@Override
	public float getDuration() {
		return reduceByResistance(30f);
	}
}
