/*
 * Positive, dispellable timed buff that acts as a roll hook, giving BOOST as its reason and 1.25
 * as its roll factor.
 */
package at.solmerel.gate.actors.buffs;

public class Bless extends TimedBuff implements Hooks.Roller {
	
	{
		nature = Nature.POSITIVE;
		dispellable = true;
		iconIndex = 37;
	}
	
	@Override
	public float getDuration() {
		return reduceByResistance(30f);
	}
	
	@Override
	public Hooks.Why why()    { return Hooks.Why.BOOST; }
	
	@Override
	public float rollFactor()   { return 1.25f; }
}
