/*
 * A negative, dispellable buff lasting 5 turns before resistance that applies a roll factor of
 * 0.5, tagged as DAZE.
 */
package at.solmerel.gate.actors.buffs;

public class Daze extends TimedBuff implements Hooks.Roller {
	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 70;
	}

	@Override
	public final float getDuration() {
		return reduceByResistance(5f);
	}

	@Override
	public final Hooks.Why why() {
		return Hooks.Why.DAZE;
	}

	@Override
	public final float rollFactor() {
		return 0.5f;
	}
}
