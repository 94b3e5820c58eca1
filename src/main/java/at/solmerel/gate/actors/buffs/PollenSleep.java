package at.solmerel.gate.actors.buffs;

/**
 * A short sleep from pollen: the target cannot act while it lasts.
 */
public class PollenSleep extends Paralysis {

	{
		iconIndex = 11;
	}

	@Override
	public float getDuration() {
		return reduceByResistance(3f);
	}
}
