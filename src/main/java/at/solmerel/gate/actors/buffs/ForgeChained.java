package at.solmerel.gate.actors.buffs;

/**
 * Negative, announced timed buff with no behaviour beyond its nature and icon.
 */
public class ForgeChained extends TimedBuff {
	{
		type = Nature.NEGATIVE;
		announced = true;
		icon = 23;
	}
}
