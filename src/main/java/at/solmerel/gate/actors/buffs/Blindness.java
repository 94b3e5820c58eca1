/*
 * Negative, dispellable timed buff on the sensing hook; it refreshes the hero's vision both when
 * attached and when detached.
 */
package at.solmerel.gate.actors.buffs;

public class Blindness extends TimedBuff implements Hooks.Sensing {
	
	{
		nature = Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 16;
	}
	
	@Override
	public boolean canSense()   { return true; }
	
	@Override
	public float getDuration() {
		return reduceByResistance( 10f );
	}
	
	@Override
	public void onAttach() {
		Buff.refreshStatus(target);
	}
	
	@Override
	public void onDetach() {
		Buff.refreshStatus(target);
	}
}
