/*
 * A negative, dispellable buff that halves its holder's movement for 10 turns before resistance.
 */
package at.solmerel.gate.actors.buffs;

public class Cripple extends TimedBuff implements Hooks.Mover {
	{
		nature = Buff.Nature.NEGATIVE;
		dispellable = true;
		iconIndex = 23;
	}

	@Override
	public final float getDuration() {
		return reduceByResistance(10f);
	}

	@Override
	public final float moveMultiplier() {
		return 0.5f;
	}
}
