/*
 * Negative timed buff that is announced when applied, with no behaviour of its own beyond what
 * TimedBuff provides.
 */
package at.solmerel.gate.actors.buffs;

public class ForgeChained extends TimedBuff {
	{
		nature = Nature.NEGATIVE;
		announced = true;
		iconIndex = 23;
	}
}
